// Stand-in for the NetEase NIM audio/video call SDK (com.netease.nimlib.sdk.avchat), which is not
// served by Maven Central.
package com.netease.nimlib.sdk.avchat.model;

/**
 * Options of a call's notification to the callee.
 */
public class AVChatNotifyOption {
    /** Text handed to the callee with the call. */
    public String extendMessage;
    public boolean webRTCCompat;
    /** Keep ringing while the callee is offline. */
    public boolean forceKeepCalling;
}

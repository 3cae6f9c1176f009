// Stand-in for the NetEase NIM audio/video call SDK (com.netease.nimlib.sdk.avchat), which is not
// served by Maven Central.
package com.netease.nimlib.sdk.avchat;

/**
 * Call state changes, called on the main thread.
 */
public interface AVChatStateObserver {
    /**
     * The remote user has joined the call: its video can now be rendered.
     */
    void onUserJoined(String account);
}

// Stand-in for the NetEase NIM audio/video call SDK (com.netease.nimlib.sdk.avchat), which is not
// served by Maven Central.
package com.netease.nimlib.sdk.avchat.model;

/**
 * A call event without an answer, here the remote side's hang-up.
 */
public class AVChatCommonEvent {
}

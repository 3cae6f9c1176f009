// Stand-in for the NetEase NIM audio/video call SDK (com.netease.nimlib.sdk.avchat), which is not
// served by Maven Central.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/**
 * The callee's answer to a call.
 */
public class AVChatCalleeAckEvent {
    private final AVChatEventType event;

    public AVChatCalleeAckEvent(AVChatEventType event) {
        this.event = event;
    }

    public AVChatEventType getEvent() {
        return event;
    }
}

// Stand-in only (no such class in the NetEase NIM SDK): the far end of the AVChatManager
// stand-in's calls, the seat agent, played by a test.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

/**
 * Answers the call that rings (agree, busy, reject) and hangs up a connected one. Each answer
 * returns false when there is no call in the state it needs.
 */
public final class AVChatFarEnd {
    private AVChatFarEnd() {
    }

    /**
     * The account a call rings at, or null.
     */
    public static String getRingingAccount() {
        return AVChatManager.getInstance().getRingingAccount();
    }

    /**
     * Whether the caller asked the server to record the call's audio and video.
     */
    public static boolean isServerRecording() {
        return AVChatManager.getInstance().isServerRecording();
    }

    public static boolean agree() {
        return AVChatManager.getInstance().answer(AVChatEventType.CALLEE_ACK_AGREE);
    }

    public static boolean busy() {
        return AVChatManager.getInstance().answer(AVChatEventType.CALLEE_ACK_BUSY);
    }

    public static boolean reject() {
        return AVChatManager.getInstance().answer(AVChatEventType.CALLEE_ACK_REJECT);
    }

    public static boolean hangUp() {
        return AVChatManager.getInstance().remoteHangUp();
    }

    /**
     * The view the local camera's preview shows in, or null.
     */
    public static AVChatSurfaceViewRenderer getLocalRender() {
        return AVChatManager.getInstance().getLocalRender();
    }

    /**
     * The view the callee's video shows in once it joined, or null.
     */
    public static AVChatSurfaceViewRenderer getRemoteRender() {
        return AVChatManager.getInstance().getRemoteRender();
    }
}

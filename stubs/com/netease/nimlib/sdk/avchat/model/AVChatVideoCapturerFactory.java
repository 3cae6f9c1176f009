// Stand-in for the NetEase NIM audio/video call SDK (com.netease.nimlib.sdk.avchat), which is not
// served by Maven Central.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoCapturerFactory {
    public static AVChatCameraCapturer createCamera2Capturer() {
        return new AVChatCameraCapturer();
    }

    public static AVChatCameraCapturer createCameraCapturer() {
        return new AVChatCameraCapturer();
    }
}

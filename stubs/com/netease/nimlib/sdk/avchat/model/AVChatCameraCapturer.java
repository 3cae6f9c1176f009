// Stand-in for the NetEase NIM audio/video call SDK (com.netease.nimlib.sdk.avchat), which is not
// served by Maven Central.
package com.netease.nimlib.sdk.avchat.model;

/**
 * The camera the call's video is taken from; it starts on the back camera.
 */
public class AVChatCameraCapturer {
    private boolean frontCamera;

    AVChatCameraCapturer() {
    }

    /**
     * Switches between the front and the back camera.
     */
    public void switchCamera() {
        // Only a flag flips here; the NIM SDK's capturer switches the camera it captures from.
        frontCamera = !frontCamera;
    }
}

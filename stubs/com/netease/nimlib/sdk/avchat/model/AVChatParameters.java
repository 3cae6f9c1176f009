// Stand-in for the NetEase NIM audio/video call SDK (com.netease.nimlib.sdk.avchat), which is not
// served by Maven Central.
package com.netease.nimlib.sdk.avchat.model;

/**
 * Keys of the call engine's parameters.
 */
public class AVChatParameters {
    public static final Key<Boolean> KEY_VIDEO_DEFAULT_FRONT_CAMERA = new Key<Boolean>();
    public static final Key<Boolean> KEY_SERVER_AUDIO_RECORD = new Key<Boolean>();
    public static final Key<Boolean> KEY_SERVER_VIDEO_RECORD = new Key<Boolean>();
    public static final Key<Boolean> KEY_VIDEO_ROTATE_IN_RENDING = new Key<Boolean>();
    public static final Key<Integer> KEY_VIDEO_QUALITY = new Key<Integer>();

    /** A parameter of values of type T; each key is its own instance. */
    public static final class Key<T> {
        private Key() {
        }
    }
}

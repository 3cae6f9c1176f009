// Stand-in for the NetEase NIM audio/video call SDK (com.netease.nimlib.sdk.avchat), which is not
// served by Maven Central.
package com.netease.nimlib.sdk.avchat.model;

/**
 * Keys of the call engine's parameters.
 */
public class AVChatParameters {
    public static final Key<Boolean> KEY_VIDEO_DEFAULT_FRONT_CAMERA = new Key<Boolean>("video_default_front_camera");
    public static final Key<Boolean> KEY_SERVER_AUDIO_RECORD = new Key<Boolean>("server_audio_record");
    public static final Key<Boolean> KEY_SERVER_VIDEO_RECORD = new Key<Boolean>("server_video_record");
    public static final Key<Boolean> KEY_VIDEO_ROTATE_IN_RENDING = new Key<Boolean>("video_rotate_in_rending");
    public static final Key<Integer> KEY_VIDEO_QUALITY = new Key<Integer>("video_quality");

    public static final class Key<T> {
        private final String name;

        Key(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

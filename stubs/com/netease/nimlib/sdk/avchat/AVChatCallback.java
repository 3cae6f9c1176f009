// Stand-in for the NetEase NIM audio/video call SDK (com.netease.nimlib.sdk.avchat), which is not
// served by Maven Central.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T value);

    void onFailed(int code);

    void onException(Throwable exception);
}

/*
 * Abstract observer that gives onUserJoined an empty body, so subclasses need not handle that
 * event.
 */
package com.dortario.jinfu.ffsignature.sdk;

import com.netease.nimlib.sdk.avchat.AVChatStateObserver;

/**
 * 音视频通话状态回调的空实现，使用方只覆写关心的回调
 */
public abstract class AVChatStateCallback implements AVChatStateObserver {

    @Override
    public void onUserJoined(String account) {
    }
}

package com.dortario.jinfu.ffsignature.sdk;

import android.content.Context;

/**
 * 远程签约等待时的铃声控制。没有铃声资源，只记录当前状态（静音）。
 */
public class SignRingController {
    private static SignRingController instance;
    private RingState state;

    public enum RingState {
        CONNECTING, RING
    }

    private SignRingController() {
    }

    public static synchronized SignRingController getInstance(Context context) {
        if (instance == null) {
            instance = new SignRingController();
        }
        return instance;
    }

    public void setState(RingState state) {
        this.state = state;
    }

    public void stop() {
        state = null;
    }
}

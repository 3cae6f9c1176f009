/*
 * Process-wide singleton whose ring-state and stop calls are accepted and ignored.
 */
package com.dortario.jinfu.ffsignature.sdk;

import android.content.Context;

/**
 * 远程签约等待时的铃声控制。没有铃声资源，所以保持静音。
 */
public class SignRingController {
    private static SignRingController instance;

    public enum RingState {
        CONNECTING, RING
    }

    private SignRingController() {
    }

    /**
     * Created lazily under the class lock; the context is not used.
     */
    public static synchronized SignRingController getInstance(Context context) {
        if (instance == null) {
            instance = new SignRingController();
        }
        return instance;
    }

    public void setState(RingState state) {
    }

    public void stop() {
    }
}

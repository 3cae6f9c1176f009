// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), which is not served by Maven Central.
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Answers of IdentityVerifier, called on the main thread.
 */
public interface IdentityListener {
    void onResult(IdentityResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}

// Stand-in for the SenseTime motion liveness SDK's screen (com.sensetime.liveness.motion), a vendor
// SDK that is not served by Maven Central. It is started for a result (boolean extra
// "extra_voice": spoken prompts); the SDK answers 6 when its licence is missing or expired, and
// for a live face RESULT_OK with the face photo as a Bitmap extra "extra_image".
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.os.Bundle;

/**
 * The extra_voice extra is never read, and no result intent is set, so no extra_image reaches the
 * caller.
 */
public class MotionLivenessActivity extends Activity {
    private static final int RESULT_LICENSE_EXPIRED = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The licence is checked before the camera opens, and without a valid one the SDK answers
        // at once. The app ships none, and a shipped one is signed by the vendor, whose key this
        // machine does not hold to verify it.
        setResult(RESULT_LICENSE_EXPIRED);
        finish();
    }
}

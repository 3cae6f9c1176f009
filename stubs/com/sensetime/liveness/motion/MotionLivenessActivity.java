// Stand-in for the SenseTime motion liveness SDK's screen (com.sensetime.liveness.motion), a vendor
// SDK that is not served by Maven Central. It is started for a result (boolean extra
// "extra_voice": spoken prompts); the SDK answers RESULT_OK for a live face and 6 when its licence
// is missing or expired.
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

public class MotionLivenessActivity extends Activity {
    private static final int RESULT_LICENSE_EXPIRED = 6;
    private static final String LICENSE_FILE = "SenseID_Liveness.lic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The licence is checked before the camera opens; without a valid one the SDK answers at once.
        if (!hasValidLicense()) {
            setResult(RESULT_LICENSE_EXPIRED);
            finish();
        }
    }

    /**
     * The licence ships as an asset of the app. None does; and a shipped one is signed by the
     * vendor, whose key this machine does not hold to verify it.
     */
    private boolean hasValidLicense() {
        try {
            getAssets().open(LICENSE_FILE).close();
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}

// Stand-in for the Minovel ID card SDK's camera helper (com.minovel.util), a vendor SDK that is not
// served by Maven Central.
package com.minovel.util;

import android.content.Context;
import android.hardware.Camera;

public class CameraUtil {
    /**
     * The id of the first back-facing camera, else 0.
     */
    public static int getCameraId(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id;
            }
        }
        return 0;
    }
}

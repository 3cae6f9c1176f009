// Stand-in for the Minovel second-generation ID card recognition SDK (com.minovel.SIDCard), a
// vendor SDK that is not served by Maven Central. Its kernel only runs on a vendor licence: init
// checks the licence file it is given, and every other call fails unless init succeeded.
package com.minovel.SIDCard;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;

public class SIDCardAPI {
    private static final int ERROR_NO_LICENSE = 1;
    private static final int ERROR_LICENSE_NAME = 2;
    private static final int ERROR_LICENSE_INVALID = 3;
    private static final int ERROR_NOT_INITIALIZED = -1;

    /**
     * Answers 0 once the licence file is found and verified, else the reason: no licence file, a
     * file of another licence, or a licence whose vendor signature cannot be verified (this
     * machine holds no vendor key, and the stand-in has no recognition kernel to run).
     */
    public int SIDCardKernalInit(String devcode, String licenseFilePath, String licenseName, int nTypeInitIDCard,
                                 int nTypeLoadImageToMemory, TelephonyManager telephonyManager, Context context) {
        File license = licenseFilePath != null ? new File(licenseFilePath) : null;
        if (license == null || !license.isFile()) {
            return ERROR_NO_LICENSE;
        }
        if (!license.getName().equals(licenseName + ".lic")) {
            return ERROR_LICENSE_NAME;
        }
        return ERROR_LICENSE_INVALID;
    }

    // No init succeeds here, so the kernel calls below answer "not initialised".

    public int SIDCardSetRecogType(int type) {
        return ERROR_NOT_INITIALIZED;
    }

    public int SIDCardGetRecogType() {
        return ERROR_NOT_INITIALIZED;
    }

    public int SIDCardRecognizeNV21(byte[] nv21, int width, int height, char[] result, int resultLength) {
        return ERROR_NOT_INITIALIZED;
    }

    public int SIDCardSaveCardImage(String path) {
        return ERROR_NOT_INITIALIZED;
    }

    public int SIDCardSaveHeadImage(String path) {
        return ERROR_NOT_INITIALIZED;
    }

    public int SIDCardCheckIsCopy() {
        return ERROR_NOT_INITIALIZED;
    }

    public String SIDCardGetResult(int index) {
        return "";
    }

    public void SIDCardKernalUnInit() {
    }
}

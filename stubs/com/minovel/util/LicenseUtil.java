// Stand-in for the Minovel ID card SDK's licence helper (com.minovel.util), a vendor SDK that is
// not served by Maven Central.
package com.minovel.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LicenseUtil {
    private static final String LICENSE_NAME = "SIDCard";

    public static String getLicenseName() {
        return LICENSE_NAME;
    }

    /**
     * Copies the licence the app ships in its assets (<name>.lic) to the external cache dir, where
     * the kernel is given it. Without one in the assets it throws.
     */
    public static void prepareLicense(Context context) throws IOException {
        String fileName = getLicenseName() + ".lic";
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            throw new IOException("no external cache dir");
        }
        InputStream in = context.getAssets().open(fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}

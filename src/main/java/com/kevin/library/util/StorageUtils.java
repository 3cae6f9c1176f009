/*
 * Reports the free bytes on the storage the app would write to.
 */
package com.kevin.library.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储空间
 */
public class StorageUtils {

    /**
     * Free bytes on external storage when it is mounted, else on the app's internal storage.
     */
    public static long getAvailableSize(Context context) {
        // External storage counts only when its state is MEDIA_MOUNTED, which means mounted
        // read-write; otherwise the app's private files directory is measured.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        StatFs statFs = new StatFs(dir.getPath());
        // getAvailableBytes counts the space usable by apps, not the total free on the device.
        return statFs.getAvailableBytes();
    }
}

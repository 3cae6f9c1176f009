/*
 * Gives the OS release, the app's version name and the Android ID as strings that are never null.
 * Version and device id need a Context, taken as the application context of the current activity
 * in ActivityStack. When there is no such activity, both return an empty string instead of
 * failing.
 */
package com.kevin.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.kevin.library.app.ActivityStack;

/**
 * 设备与客户端信息。上下文取自ActivityStack中最近打开的界面，没有界面时客户端版本与设备号为空串
 */
public class DeviceInfo {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getClientVersion() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 asks for no extra package data; only versionName is read.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        // Secure.getString returns null when the setting is absent, which is mapped to an empty
        // string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static Context getContext() {
        Activity activity = ActivityStack.getInstance().current();
        // The application context is used, so callers never hold on to the activity.
        return activity == null ? null : activity.getApplicationContext();
    }
}

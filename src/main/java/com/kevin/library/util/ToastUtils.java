/*
 * Shows short or long toasts from text or a string resource; show always uses the short duration.
 */
package com.kevin.library.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        showShort(context, msg);
    }

    public static void show(Context context, int resId) {
        // The resource is resolved with the given context before showing.
        showShort(context, context.getString(resId));
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}

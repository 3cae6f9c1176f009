/*
 * Reads the default display's sizes from WindowManager. The usable area serves as the screen size,
 * and the gap between real and usable height is taken as the navigation bar height.
 */
package com.kevin.library.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * The usable display size in pixels, {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics excludes system decorations such as the navigation bar, so this can be
        // smaller than the physical screen.
        getDisplay(context).getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Height of the navigation bar: the real display height less the usable one, 0 without a bar.
     */
    public static int getVirtualBarHeight(Context context) {
        Display display = getDisplay(context);
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Example: a real height of 1920 and a usable height of 1794 give 126. The result is
        // clamped at 0 in case usable exceeds real.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    private static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }
}

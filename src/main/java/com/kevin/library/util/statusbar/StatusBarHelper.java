/*
 * Collects a status bar style through chained setters and applies it to an activity's window in
 * one call. Nothing touches the window until apply, which does nothing below Android 5.0. On 5.0
 * and later, immersive mode lets the window draw the bar background in the chosen color. From
 * Android 6.0 the light-status-bar flag is set or cleared to match darkText.
 */
package com.kevin.library.util.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏样式：StatusBarHelper.with(activity).setImmersive(true).setDarkText(true).setColor(R.color.x).apply()
 */
public class StatusBarHelper {
    private final Activity activity;
    private boolean immersive = false;
    private boolean darkText = false;
    /**
     * 0 means no color was chosen; apply then leaves the bar's color as it is.
     */
    private int colorRes = 0;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /**
     * Immersive: the window draws the status bar itself, in the page's colour (setColor).
     */
    public StatusBarHelper setImmersive(boolean immersive) {
        this.immersive = immersive;
        return this;
    }

    /**
     * Dark icons and text, for light status bar colours (Android 6.0 and later).
     */
    public StatusBarHelper setDarkText(boolean darkText) {
        this.darkText = darkText;
        return this;
    }

    public StatusBarHelper setColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public void apply() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        if (immersive) {
            // Translucent status has to be off for setStatusBarColor to take effect, and the
            // draws-background flag must be set with it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (colorRes != 0) {
                window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // Starts from the current flags, so only the light-status-bar bit changes.
            int flags = decorView.getSystemUiVisibility();
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Cleared explicitly, so a helper with darkText false undoes an earlier dark
                // setting on the same window.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}

// Stand-in for TakePhoto (com.jph.takephoto), which is not served by Maven Central.
package com.jph.takephoto.model;

import android.app.Activity;

/**
 * The activity TakePhoto works for.
 */
public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }
}

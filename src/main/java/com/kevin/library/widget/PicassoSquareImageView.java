/*
 * Square image view that adds nothing to SquareImageView; the one-argument constructor passes null
 * attributes to the two-argument one.
 */
package com.kevin.library.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 重写SquareImageView
 */

public class PicassoSquareImageView extends SquareImageView {
    public PicassoSquareImageView(Context context) {
        this(context, null);
    }

    public PicassoSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

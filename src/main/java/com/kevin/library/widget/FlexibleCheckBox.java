/*
 * CheckBox that draws each of its four compound drawables as a square of a single configurable
 * pixel size. The constructor reads the drawableSizes, drawableTop, drawableBottom, drawableLeft
 * and drawableRight attributes, then sets the drawables through the overridden
 * setCompoundDrawablesWithIntrinsicBounds. That override replaces intrinsic bounds with
 * drawableSize-by-drawableSize squares, so later calls from code are resized too.
 */
package com.kevin.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.kevin.library.R;

/**
 * 可自由设置4个边图片大小的CheckBox
 */

public class FlexibleCheckBox extends AppCompatCheckBox {
    /**
     * Side length in pixels for every compound drawable; Java assigns this 50 only after the super
     * constructor returns.
     */
    private int drawableSize = 50;

    public FlexibleCheckBox(Context context) {
        this(context, null);
    }

    public FlexibleCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Drawable top = null;
        Drawable bottom = null;
        Drawable left = null;
        Drawable right = null;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlexibleCheckComponent);
        // Iterates only the attributes actually set in XML, in whatever order getIndex reports
        // them.
        final int N = ta.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.FlexibleCheckComponent_drawableSizes)
            {
                // Reached only when drawableSizes is set; without it drawableSize keeps its 50 px.
                drawableSize = ta.getDimensionPixelSize(R.styleable.FlexibleCheckComponent_drawableSizes, 50);
            }
            else if (attr == R.styleable.FlexibleCheckComponent_drawableTop)
            {
                top = ta.getDrawable(attr);
            }
            else if (attr == R.styleable.FlexibleCheckComponent_drawableBottom)
            {
                bottom = ta.getDrawable(attr);
            }
            else if (attr == R.styleable.FlexibleCheckComponent_drawableRight)
            {
                right = ta.getDrawable(attr);
            }
            else if (attr == R.styleable.FlexibleCheckComponent_drawableLeft)
            {
                left = ta.getDrawable(attr);
            }
        }
        ta.recycle();

        // Called after the loop so drawableSize is already final here, whatever order
        // drawableSizes appeared in.
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Each non-null drawable gets bounds (0, 0, drawableSize, drawableSize), e.g. (0, 0, 50,
        // 50) by default, ignoring its intrinsic size and aspect; null sides stay empty.
        if (right != null) {
            right.setBounds(0, 0, drawableSize, drawableSize);
        }

        if (bottom != null) {
            bottom.setBounds(0, 0, drawableSize, drawableSize);
        }

        if (left != null) {
            left.setBounds(0, 0, drawableSize, drawableSize);
        }

        if (top != null) {
            top.setBounds(0, 0, drawableSize, drawableSize);
        }

        setCompoundDrawables(left, top, right, bottom);
    }
}

/*
 * Image view whose measured height follows its measured width at a fixed ratio. The ratio comes
 * from the width_ratio and height_ratio attributes, falling back to 345:148, and can be changed
 * later with the setters.
 */
package com.kevin.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.kevin.library.R;

/**
 * 宽高等比例自适应图片ImageView
 */

public class AspectRatioImageView extends AppCompatImageView {
    private int widthRatio;
    private int heightRatio;
    private int defaultWidth = 345;
    private int defaultHeight = 148;

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With null attrs, as in the one- and two-argument constructors, both integers read as 0
        // and the defaults apply.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);

        try {
            widthRatio = styledAttrs.getInteger(R.styleable.AspectRatioImageView_width_ratio, 0);
            heightRatio = styledAttrs.getInteger(R.styleable.AspectRatioImageView_height_ratio, 0);

            // If either attribute is missing or 0, both are replaced, so setting only
            // width_ratio="4" still gives 345:148.
            if (widthRatio == 0 || heightRatio == 0) {
                widthRatio = defaultWidth;
                heightRatio = defaultHeight;
            }
        } finally {
            styledAttrs.recycle();
        }
    }

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setWidthRatio(int widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void setHeightRatio(int heightRatio) {
        this.heightRatio = heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set measured dimensions
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // widthRatio must be non-zero here; integer math truncates, e.g. width 690 at 345:148
        // gives 690 * 148 / 345 = 296, while width 100 gives 42 instead of 42.9.
        int h = w * heightRatio / widthRatio;
        // Only the height is forced EXACTLY, and the width spec is passed on unchanged, so the
        // width can still be adjusted by the parent's constraints.
        h = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, h);
    }
}

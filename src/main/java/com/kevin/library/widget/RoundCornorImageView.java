/*
 * Image view that clips its drawing to a rounded rectangle of fixed radius: 4dp, converted to
 * pixels once at construction.
 */
package com.kevin.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.kevin.library.util.DensityUtils;

/**
 * 圆角图片，四个角按固定半径裁剪
 */
public class RoundCornorImageView extends AppCompatImageView {
    private static final float RADIUS_DP = 4f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundCornorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dpToPx(context, RADIUS_DP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are rebuilt on every draw, so a size change is followed.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore keep the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        // Only what the superclass draws in onDraw is clipped. The background is drawn before
        // onDraw, so its corners stay square.
        super.onDraw(canvas);
        canvas.restore();
    }
}

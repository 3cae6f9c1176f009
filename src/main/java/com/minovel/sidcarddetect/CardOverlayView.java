/*
 * The frame geometry is fixed from the screen size given at construction. The mask, by contrast,
 * is drawn to the view's actual size, in four bands around the frame.
 */
package com.minovel.sidcarddetect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 二代证窗口覆盖View: darkens the screen around a centred frame of the ID card's shape
 * (85.6 x 54 mm) and outlines the frame in green.
 */
public class CardOverlayView extends View {
    private final Rect frame;
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();

    /**
     * The frame is 70% of the screen height tall, and as wide as the card's shape makes it.
     */
    public CardOverlayView(Context context, int screenWidth, int screenHeight) {
        super(context);
        // Example: a screen 1080 pixels high gives a frame 756 high and 756*856/540 = 1198 wide.
        int frameHeight = (int) (screenHeight * 0.7);
        // Multiplying before dividing keeps integer precision; the card's 85.6 by 54 is scaled by
        // ten.
        int frameWidth = frameHeight * 856 / 540;
        // A frame wider than the screen gives a negative left, and the frame then runs off both
        // sides.
        int left = (screenWidth - frameWidth) / 2;
        int top = (screenHeight - frameHeight) / 2;
        frame = new Rect(left, top, left + frameWidth, top + frameHeight);

        // Half-transparent black.
        maskPaint.setColor(Color.argb(128, 0, 0, 0));
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Top band, left and right bands beside the frame, then the bottom band. They do not
        // overlap, so the mask is evenly dark.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        // The stroke is centred on the frame's edge, so half of it lies over the mask.
        canvas.drawRect(frame, framePaint);
    }
}

// Stand-in for the PhotoView widget (com.bm.library, bm-x PhotoView), which is not served by Maven
// Central: an image view that zooms by pinch once enable() is called.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoomMatrix = new Matrix();
    private ScaleType fitScaleType;
    private boolean zoomEnabled;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Turns pinch zoom (up to three times) and dragging the zoomed image on.
     */
    public void enable() {
        zoomEnabled = true;
    }

    /**
     * Only pinch zoom and dragging are handled in this stub; the library's PhotoView also zooms on
     * a double tap and flings a zoomed image.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleDetector.isInProgress()) {
            zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(zoomMatrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        // A zoomed image keeps its drags from the parent (a pager would otherwise swipe).
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    private void zoom(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (scale == 1f && target > 1f) {
            // Zooming starts from the fitted image as it is drawn now.
            fitScaleType = getScaleType();
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        if (target == 1f) {
            if (fitScaleType != null) {
                setScaleType(fitScaleType);
            }
        } else {
            zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
            setImageMatrix(zoomMatrix);
        }
        scale = target;
    }
}

/*
 * Animates a video container between its laid-out size and one third of that size near the
 * parent's top right corner, by rewriting its LayoutParams size and its translation on every
 * frame. shrinkToCorner and expandToCenter both go through zoom. zoom waits for the first layout,
 * records the expanded pixel size once, and starts a 0-to-1 ValueAnimator that any later zoom
 * cancels. When a zoom ends without being cancelled, the listener hears onShrunk or onExpanded.
 */
package com.dortario.jinfu.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kevin.library.util.DensityUtils;

/**
 * Container of a video surface that zooms between its size in the layout and a third of it in the
 * parent's top right corner. The view must be anchored at the parent's top left (as a
 * match_parent child is), because the corner is reached by translation.
 */
public class DragVideoView extends FrameLayout {

    /** Length of the zoom animation in milliseconds **/
    private static final long ZOOM_DURATION = 300;

    private ZoomAnimationListener zoomAnimationListener = null;

    /**
     * Kept so that a new zoom can cancel one that is still running.
     */
    private ValueAnimator zoomAnimator;

    /** Layout size as given by the layout, restored once expanded **/
    private int layoutWidth;
    private int layoutHeight;
    /** Pixel size in the layout, recorded at the first shrink **/
    private int expandedWidth = 0;
    /**
     * Zero means not yet recorded. zoom fills both pairs on its first real run and never again.
     */
    private int expandedHeight = 0;

    public DragVideoView(Context context) {
        this(context, null);
    }

    public DragVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomAnimationListener(ZoomAnimationListener listener) {
        this.zoomAnimationListener = listener;
    }

    public void shrinkToCorner() {
        zoom(true);
    }

    public void expandToCenter() {
        zoom(false);
    }

    /**
     * Before the first layout the zoom waits for it, so a shrink from onCreate still lands in the
     * corner.
     */
    private void zoom(final boolean shrink) {
        // A width of 0 or no parent means no layout yet, so the parent size and position needed
        // below are unknown.
        if (getWidth() == 0 || getParent() == null) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed first so the listener fires only once; the retried zoom then passes
                    // this check.
                    removeOnLayoutChangeListener(this);
                    zoom(shrink);
                }
            });
            return;
        }
        if (zoomAnimator != null) {
            // The new animation starts from the current size and translation, so reversing mid-way
            // carries on from where the view is.
            zoomAnimator.cancel();
        }
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (expandedWidth == 0) {
            layoutWidth = params.width;
            layoutHeight = params.height;
            expandedWidth = getWidth();
            expandedHeight = getHeight();
        }
        int parentWidth = ((View) getParent()).getWidth();
        // A 16dp gap from the parent's top and right edges, e.g. 48px at a density of 3.
        int margin = DensityUtils.dpToPx(getContext(), 16.0F);

        final int fromWidth = getWidth();
        final int fromHeight = getHeight();
        final float fromX = getTranslationX();
        final float fromY = getTranslationY();
        // Example: an expanded size of 900 by 600 shrinks to 300 by 200, and integer division
        // drops any remainder.
        final int toWidth = shrink ? expandedWidth / 3 : expandedWidth;
        final int toHeight = shrink ? expandedHeight / 3 : expandedHeight;
        // Translation is measured from the layout position, hence subtracting getLeft and getTop.
        // Example: parent 1080 wide, margin 48, target width 300 and left 0 give toX 732; toY is
        // 48 minus top.
        final float toX = shrink ? parentWidth - margin - toWidth - getLeft() : 0;
        final float toY = shrink ? margin - getTop() : 0;

        zoomAnimator = ValueAnimator.ofFloat(0f, 1f);
        zoomAnimator.setDuration(ZOOM_DURATION);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                params.width = (int) (fromWidth + (toWidth - fromWidth) * fraction);
                params.height = (int) (fromHeight + (toHeight - fromHeight) * fraction);
                // setLayoutParams asks for a new layout on every frame, which is how the size
                // change shows on screen.
                setLayoutParams(params);
                setTranslationX(fromX + (toX - fromX) * fraction);
                setTranslationY(fromY + (toY - fromY) * fraction);
            }
        });
        zoomAnimator.addListener(new AnimatorListenerAdapter() {
            // Needed because onAnimationEnd also runs after a cancel. A cancelled zoom leaves the
            // final size and the listener call to the zoom that replaced it.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                if (!shrink) {
                    // Back to the layout's own size, so it follows later size changes again.
                    params.width = layoutWidth;
                    params.height = layoutHeight;
                    setLayoutParams(params);
                }
                if (zoomAnimationListener != null) {
                    if (shrink) {
                        zoomAnimationListener.onShrunk();
                    } else {
                        zoomAnimationListener.onExpanded();
                    }
                }
            }
        });
        zoomAnimator.start();
    }

    public interface ZoomAnimationListener {
        void onShrunk();

        void onExpanded();
    }
}

/*
 * Measures every attached page with an unbounded height and uses the largest as an exact height,
 * unless the parent already fixed one. The first measure that finds a positive height sets
 * pageLoaded and tells the listener, if one is set.
 */
package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose height, unless fixed by its parent, is that of its tallest page. The loader
 * listener hears once when the first page has been measured with a height.
 */
public class WrapContentHeightInViewPager extends ViewPager {

    private ViewPagerLoaderListener loaderListener = null;

    /** Whether the listener has already been told **/
    private boolean pageLoaded = false;

    public WrapContentHeightInViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPagerLoaderListener(ViewPagerLoaderListener listener) {
        this.loaderListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified height lets each page report its natural height. Only pages currently
            // held as children are counted.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // height stays 0 with no children or only empty pages, and then the incoming spec is used
        // unchanged.
        if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (height > 0 && !pageLoaded) {
            // Set even when there is no listener, so a listener set after the first measure never
            // hears.
            pageLoaded = true;
            if (loaderListener != null) {
                loaderListener.onPageLoaded();
            }
        }
    }

    public interface ViewPagerLoaderListener {
        void onPageLoaded();
    }
}

/*
 * Makes a ViewPager whose touch interception swallows IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the base class. After such an error it reports the event as
 * not intercepted, so the touch goes on to the child views.
 */
package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;


public class ViewPicturePager extends ViewPager {

    public ViewPicturePager(Context context) {
        super(context);
    }

    public ViewPicturePager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays false when the base call throws, which leaves the event to the children.
        boolean result=false;
        try {
            result=super.onInterceptTouchEvent(ev);
        }catch (IllegalArgumentException|ArrayIndexOutOfBoundsException e){
            // ignored: the pager can throw on some multi-touch events
        }
        return result;
    }

}

/*
 * Cuts the links from a list or pager view to its adapter or listener, so they can be collected
 * along with the screen.
 */
package com.dortario.jinfu.common.util;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

	/**
	 * Drops what a list view holds on to when its screen is destroyed: a RecyclerView's adapter,
	 * a ViewPager's page listener (its fragment adapter stays, the fragments go with the screen).
	 */
	public static void release(View view) {
		// Any other kind of view is left untouched.
		if (view instanceof RecyclerView) {
			((RecyclerView) view).setAdapter(null);
		} else if (view instanceof ViewPager) {
			((ViewPager) view).setOnPageChangeListener(null);
		}
	}
}

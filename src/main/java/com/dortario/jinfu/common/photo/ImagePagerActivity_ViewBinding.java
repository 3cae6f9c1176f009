/*
 * ButterKnife view binding for ImagePagerActivity. The constructor looks up the pager and the
 * indicator by id in the given view tree and assigns them to the activity's fields; the lookup
 * fails if either view is missing or has another type. unbind clears both fields again.
 */
package com.dortario.jinfu.common.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;
import com.dortario.jinfu.common.widget.ViewPicturePager;

public class ImagePagerActivity_ViewBinding<T extends ImagePagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImagePagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPicturePager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.indicator = null;

    this.target = null;
  }
}

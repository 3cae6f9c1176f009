/*
 * Binds WaveButton's three wave image fields and its record layout to the views with ids wave1,
 * wave2, wave3 and record_layout inside the source view. The constructor throws if any of them is
 * missing or has another type. unbind nulls all four fields and then the target, so a second call
 * throws IllegalStateException.
 */
package com.dortario.jinfu.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

public class WaveButton_ViewBinding<T extends WaveButton> implements Unbinder {
  protected T target;

  @UiThread
  public WaveButton_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife.bind in WaveButton.initView runs this constructor, before the touch listener is
    // set on recordLayout and before the animations are used.
    target.wave1 = Utils.findRequiredViewAsType(source, R.id.wave1, "field 'wave1'", ImageView.class);
    target.wave2 = Utils.findRequiredViewAsType(source, R.id.wave2, "field 'wave2'", ImageView.class);
    target.wave3 = Utils.findRequiredViewAsType(source, R.id.wave3, "field 'wave3'", ImageView.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wave1 = null;
    target.wave2 = null;
    target.wave3 = null;
    target.recordLayout = null;

    this.target = null;
  }
}

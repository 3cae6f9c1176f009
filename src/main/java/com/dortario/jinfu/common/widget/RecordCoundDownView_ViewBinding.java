/*
 * Binds RecordCoundDownView's countdown text field to the view with id countdown_textview in the
 * source, throwing at construction if it is missing or not a TextView. unbind nulls the field and
 * the target, so a second call throws IllegalStateException.
 */
package com.dortario.jinfu.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

public class RecordCoundDownView_ViewBinding<T extends RecordCoundDownView> implements Unbinder {
  protected T target;

  @UiThread
  public RecordCoundDownView_ViewBinding(T target, View source) {
    this.target = target;

    target.countdownTextview = Utils.findRequiredViewAsType(source, R.id.countdown_textview, "field 'countdownTextview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countdownTextview = null;

    this.target = null;
  }
}

/*
 * Assigns RecordCoundDownActivity's countdown view from the layout. A missing id throws. unbind
 * nulls the field and target, and calling it a second time throws IllegalStateException.
 */
package com.dortario.jinfu.ffsignature.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;
import com.dortario.jinfu.common.widget.RecordCoundDownView;

public class RecordCoundDownActivity_ViewBinding<T extends RecordCoundDownActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecordCoundDownActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at bind time if the view is missing or is not a RecordCoundDownView.
    target.recordCountdownview = Utils.findRequiredViewAsType(source, R.id.record_countdownview, "field 'recordCountdownview'", RecordCoundDownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordCountdownview = null;

    this.target = null;
  }
}

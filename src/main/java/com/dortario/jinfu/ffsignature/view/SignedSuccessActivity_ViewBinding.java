/*
 * Connects a SignedSuccessActivity to its layout. One button is found, cast and given a click
 * listener, and two text views are assigned to target's fields. unbind nulls these fields, removes
 * the listener and clears target, so a second call throws.
 */
package com.dortario.jinfu.ffsignature.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

public class SignedSuccessActivity_ViewBinding<T extends SignedSuccessActivity> implements Unbinder {
  protected T target;

  private View returnMainBtnClickable;

  @UiThread
  public SignedSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.return_main_btn, "field 'returnMainBtn' and method 'onViewClicked'");
    target.returnMainBtn = Utils.castView(view, R.id.return_main_btn, "field 'returnMainBtn'", Button.class);
    returnMainBtnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target's handler takes no arguments, so the clicked view is dropped; only the return
        // button uses this listener.
        target.onViewClicked();
      }
    });
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title_1, "field 'title1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title_2, "field 'title2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.returnMainBtn = null;
    target.title1 = null;
    target.title2 = null;

    // The listener is removed through the saved view because target.returnMainBtn was nulled just
    // above.
    returnMainBtnClickable.setOnClickListener(null);
    returnMainBtnClickable = null;

    this.target = null;
  }
}

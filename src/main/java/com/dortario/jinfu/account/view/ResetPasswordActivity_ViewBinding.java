/*
 * Wires ResetPasswordActivity's views once its layout exists. The constructor looks up the two
 * password EditTexts and the ensure button in source, stores them in the target's fields, and
 * gives the button a debounced click listener that calls target.onViewClicked. unbind reverses
 * this by clearing the fields and the listener, and it may run only once because a second call
 * throws.
 */
package com.dortario.jinfu.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

/**
 * Binds the two password fields and the ensure button, whose click calls onViewClicked.
 */
public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.ensureBtn so that unbind can detach the listener from this same view.
   */
  private View ensureButtonView;

  @UiThread
  public ResetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.oldPasswordEdt = Utils.findRequiredViewAsType(source, R.id.old_password_edt, "field 'oldPasswordEdt'", EditText.class);
    target.newPasswordEdt = Utils.findRequiredViewAsType(source, R.id.new_password_edt, "field 'newPasswordEdt'", EditText.class);
    // Looked up once as a plain View and then cast, so one view object carries both the ensureBtn
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.ensure_btn, "field 'ensureBtn' and method 'onViewClicked'");
    target.ensureBtn = Utils.castView(view, R.id.ensure_btn, "field 'ensureBtn'", Button.class);
    ensureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oldPasswordEdt = null;
    target.newPasswordEdt = null;
    target.ensureBtn = null;

    ensureButtonView.setOnClickListener(null);
    ensureButtonView = null;

    this.target = null;
  }
}

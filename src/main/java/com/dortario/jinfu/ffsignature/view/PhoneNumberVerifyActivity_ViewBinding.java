/*
 * Wires PhoneNumberVerifyActivity's views to its fields by id. Both buttons route clicks to
 * onViewClicked through a listener that filters rapid repeat clicks. unbind reverses every step,
 * and a second unbind throws.
 */
package com.dortario.jinfu.ffsignature.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;
import com.dortario.jinfu.common.widget.VerificationCodeButton;

public class PhoneNumberVerifyActivity_ViewBinding<T extends PhoneNumberVerifyActivity> implements Unbinder {
  protected T target;

  /**
   * The raw button views are kept so unbind can remove their click listeners.
   */
  private View verficationButtonView;

  private View nextBtnView;

  @UiThread
  public PhoneNumberVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This throws if the layout lacks the id. A missing view fails here instead of as a later
    // NullPointerException.
    target.lenderPhoneNumber = Utils.findRequiredViewAsType(source, R.id.lender_phone_number, "field 'lenderPhoneNumber'", EditText.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verfication_button, "field 'verficationButton' and method 'onViewClicked'");
    // castView checks that the found view really is a VerificationCodeButton before assigning it.
    target.verficationButton = Utils.castView(view, R.id.verfication_button, "field 'verficationButton'", VerificationCodeButton.class);
    verficationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lenderPhoneNumber = null;
    target.verificationCode = null;
    target.verficationButton = null;
    target.nextBtn = null;

    // Detaching the listeners drops the anonymous classes' hold on target, so the activity is not
    // kept alive through its views.
    verficationButtonView.setOnClickListener(null);
    verficationButtonView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;

    this.target = null;
  }
}

/*
 * Connects LenderDatainputInfoActivity's fields to views in its inflated layout and sends clicks
 * on the next button to its onViewClicked. The constructor finds each id under source and casts
 * the view to the field's type; a missing id or a wrong type throws, and the message names the
 * field. unbind clears the fields and the button listener and may be called only once.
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

public class LenderDatainputInfoActivity_ViewBinding<T extends LenderDatainputInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.nextBtn so unbind can still remove the listener after the target's
   * fields are nulled.
   */
  private View nextBtnClickable;

  @UiThread
  public LenderDatainputInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a lookup failure reports both
    // bindings.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    nextBtnClickable = view;
    // The debouncing listener filters rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each text view is bound without a listener, so unbind only has to null these fields.
    target.loanTitle = Utils.findRequiredViewAsType(source, R.id.loan_title, "field 'loanTitle'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.loanId = Utils.findRequiredViewAsType(source, R.id.loan_id, "field 'loanId'", TextView.class);
    target.lenderName = Utils.findRequiredViewAsType(source, R.id.lender_name, "field 'lenderName'", TextView.class);
    target.certificateNumber = Utils.findRequiredViewAsType(source, R.id.certificate_number, "field 'certificateNumber'", TextView.class);
    target.applyTime = Utils.findRequiredViewAsType(source, R.id.apply_time, "field 'applyTime'", TextView.class);
    target.readyToFfsign = Utils.findRequiredViewAsType(source, R.id.ready_to_ffsign, "field 'readyToFfsign'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing this.target first makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.loanTitle = null;
    target.productName = null;
    target.loanId = null;
    target.lenderName = null;
    target.certificateNumber = null;
    target.applyTime = null;
    target.readyToFfsign = null;
    target.phoneNumber = null;

    // The listener holds a reference to target, so removing it stops the button from keeping the
    // activity reachable.
    nextBtnClickable.setOnClickListener(null);
    nextBtnClickable = null;
  }
}

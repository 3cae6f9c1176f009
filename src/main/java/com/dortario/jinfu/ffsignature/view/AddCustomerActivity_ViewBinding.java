/*
 * Connects AddCustomerActivity to its layout. It looks up each field's view by id under the source
 * view, casts it and assigns it, and routes clicks on the ID card row, the next button and the
 * scan icon to onViewClicked through debouncing listeners. unbind undoes this by nulling the
 * fields, removing the three listeners and clearing target, so a second call throws
 * IllegalStateException.
 */
package com.dortario.jinfu.ffsignature.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

public class AddCustomerActivity_ViewBinding<T extends AddCustomerActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  protected T target;

  /**
   * The three clickable views are kept in these fields only so unbind can remove their listeners.
   */
  private View idcardLayoutView;

  private View nextBtnView;

  private View ocrDetectView;

  @UiThread
  public AddCustomerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is absent from the source view, and the typed
    // variants also throw when the view has another type, so a layout mismatch fails at bind time
    // rather than at first use.
    target.idcardEdittext = Utils.findRequiredViewAsType(source, R.id.idcard_edittext, "field 'idcardEdittext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.idcard_layout, "field 'idcardLayout' and method 'onViewClicked'");
    target.idcardLayout = Utils.castView(view, R.id.idcard_layout, "field 'idcardLayout'", RelativeLayout.class);
    idcardLayoutView = view;
    // Debouncing ignores a click that arrives before the main thread has run the reset posted by
    // the previous click, so a rapid repeat does not call onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lenderNumber = Utils.findRequiredViewAsType(source, R.id.lender_number, "field 'lenderNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lenderName = Utils.findRequiredViewAsType(source, R.id.lender_name, "field 'lenderName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ocr_detect, "field 'ocrDetect' and method 'onViewClicked'");
    target.ocrDetect = Utils.castView(view, R.id.ocr_detect, "field 'ocrDetect'", ImageView.class);
    ocrDetectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
    target.remarksEdit = Utils.findRequiredViewAsType(source, R.id.remarks_edit, "field 'remarksEdit'", EditText.class);
    target.layout_amount = Utils.findRequiredViewAsType(source, R.id.layout_amount, "field 'layout_amount'", RelativeLayout.class);
    target.layout_note = Utils.findRequiredViewAsType(source, R.id.layout_note, "field 'layout_note'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idcardEdittext = null;
    target.idcardLayout = null;
    target.lenderNumber = null;
    target.nextBtn = null;
    target.lenderName = null;
    target.ocrDetect = null;
    target.phoneNumber = null;
    target.amount = null;
    target.remarksEdit = null;
    target.layout_amount = null;
    target.layout_note = null;

    // Listeners are removed so the released views no longer call into the activity.
    idcardLayoutView.setOnClickListener(null);
    idcardLayoutView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    ocrDetectView.setOnClickListener(null);
    ocrDetectView = null;

    this.target = null;
  }
}

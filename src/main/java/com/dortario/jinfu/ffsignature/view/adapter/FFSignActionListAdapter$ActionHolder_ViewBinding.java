/*
 * Looks up the eight views of one sign-action row by id, stores them in the ActionHolder's fields,
 * and clears them again on unbind. The constructor must run before unbind, and a binding can be
 * unbound only once.
 */
package com.dortario.jinfu.ffsignature.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

public class FFSignActionListAdapter$ActionHolder_ViewBinding<T extends FFSignActionListAdapter.ActionHolder>
    implements Unbinder {
  /**
   * Holds the row until unbind; null means the bindings are already cleared, which unbind checks.
   */
  protected T target;

  @UiThread
  public FFSignActionListAdapter$ActionHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with a message naming the field if the layout lacks this id or the view has another
    // type, so the layout and the holder fields must match.
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field \'customerName\'", TextView.class);
    target.customerId = Utils.findRequiredViewAsType(source, R.id.customer_id, "field \'customerId\'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field \'phoneNumber\'", TextView.class);
    target.phoneCall = Utils.findRequiredViewAsType(source, R.id.phone_call, "field \'phoneCall\'", ImageView.class);
    target.currentStatus = Utils.findRequiredViewAsType(source, R.id.current_status, "field \'currentStatus\'", TextView.class);
    target.updataTime = Utils.findRequiredViewAsType(source, R.id.updata_time, "field \'updataTime\'", TextView.class);
    target.signArea = Utils.findRequiredViewAsType(source, R.id.sign_area, "field \'signArea\'", RelativeLayout.class);
    target.phoneArea = Utils.findRequiredViewAsType(source, R.id.phone_area, "field \'phoneArea\'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.customerName = null;
    target.customerId = null;
    target.phoneNumber = null;
    target.phoneCall = null;
    target.currentStatus = null;
    target.updataTime = null;
    target.signArea = null;
    target.phoneArea = null;

    // Clearing the reference is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}

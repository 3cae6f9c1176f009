/*
 * ButterKnife view binding for CustomScanActivity. The constructor finds the required barcode view
 * by id in the given tree and stores it in dbvCustom, and unbind sets that field back to null.
 */
package com.dortario.jinfu.common.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.dortario.jinfu.R;

public class CustomScanActivity_ViewBinding<T extends CustomScanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomScanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.dbvCustom = Utils.findRequiredViewAsType(source, R.id.dbv_custom, "field 'dbvCustom'", DecoratedBarcodeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call drops target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dbvCustom = null;

    this.target = null;
  }
}

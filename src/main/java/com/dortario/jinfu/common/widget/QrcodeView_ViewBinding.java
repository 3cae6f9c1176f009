/*
 * Assigns the zoom hint, QR image and title fields of a QrcodeView from ids under source, failing
 * at once if a view is missing or of another type, and clears them again in unbind.
 */
package com.dortario.jinfu.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kevin.library.widget.PicassoSquareImageView;
import com.dortario.jinfu.R;

public class QrcodeView_ViewBinding<T extends QrcodeView> implements Unbinder {
  protected T target;

  @UiThread
  public QrcodeView_ViewBinding(T target, View source) {
    this.target = target;

    target.zoomHint = Utils.findRequiredViewAsType(source, R.id.zoom_hint, "field 'zoomHint'", TextView.class);
    // The view with this id must be a PicassoSquareImageView, not just any ImageView.
    target.signQrcode = Utils.findRequiredViewAsType(source, R.id.sign_qrcode, "field 'signQrcode'", PicassoSquareImageView.class);
    target.qrcodeTextview = Utils.findRequiredViewAsType(source, R.id.qrcode_textview, "field 'qrcodeTextview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zoomHint = null;
    target.signQrcode = null;
    target.qrcodeTextview = null;

    this.target = null;
  }
}

/*
 * Fills and clears the two view fields of a MessageView. The constructor looks up each id under
 * source and fails if a view is missing or of another type, and unbind sets both fields back to
 * null.
 */
package com.dortario.jinfu.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

public class MessageView_ViewBinding<T extends MessageView> implements Unbinder {
  protected T target;

  @UiThread
  public MessageView_ViewBinding(T target, View source) {
    this.target = target;

    target.messageImg = Utils.findRequiredViewAsType(source, R.id.message_img, "field 'messageImg'", ImageView.class);
    target.messageQuantity = Utils.findRequiredViewAsType(source, R.id.message_quantity, "field 'messageQuantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageImg = null;
    target.messageQuantity = null;

    this.target = null;
  }
}

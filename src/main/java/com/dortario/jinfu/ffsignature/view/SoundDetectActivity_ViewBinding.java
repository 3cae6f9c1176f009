/*
 * Binds SoundDetectActivity's four view fields from the given root view by resource ID in the
 * constructor, and sets them back to null in unbind. findRequiredViewAsType fails when a view is
 * missing or of the wrong type, naming the field in its message.
 */
package com.dortario.jinfu.ffsignature.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;
import com.dortario.jinfu.common.widget.WaveButton;

public class SoundDetectActivity_ViewBinding<T extends SoundDetectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SoundDetectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.passwordTextview = Utils.findRequiredViewAsType(source, R.id.password_textview, "field 'passwordTextview'", TextView.class);
    target.recordHint = Utils.findRequiredViewAsType(source, R.id.record_hint, "field 'recordHint'", TextView.class);
    target.msgTextview = Utils.findRequiredViewAsType(source, R.id.msg_textview, "field 'msgTextview'", TextView.class);
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.record_button, "field 'recordButton'", WaveButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.passwordTextview = null;
    target.recordHint = null;
    target.msgTextview = null;
    target.recordButton = null;

    this.target = null;
  }
}

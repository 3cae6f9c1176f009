/*
 * Connects an IntoPieceAdapter row's five views to the holder's fields and later releases them.
 * The constructor looks up each view by ID inside the row's root view and casts it to the field's
 * type. unbind clears the same fields. The holder's fields are assigned directly from here, so
 * they must stay visible to this class.
 */
package com.dortario.jinfu.into_piece.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

public class IntoPieceAdapter$ViewHolder_ViewBinding<T extends IntoPieceAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public IntoPieceAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once, with a message naming the field, when the ID is absent from the
    // row layout or the view has another type.
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_date = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'text_date'", TextView.class);
    target.text_payCode = Utils.findRequiredViewAsType(source, R.id.text_payCode, "field 'text_payCode'", TextView.class);
    target.text_cardCode = Utils.findRequiredViewAsType(source, R.id.text_cardCode, "field 'text_cardCode'", TextView.class);
    target.image_code = Utils.findRequiredViewAsType(source, R.id.image_code, "field 'image_code'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.text_name = null;
    target.text_date = null;
    target.text_payCode = null;
    target.text_cardCode = null;
    target.image_code = null;

    this.target = null;
  }
}

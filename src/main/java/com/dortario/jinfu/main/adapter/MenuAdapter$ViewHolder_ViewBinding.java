/*
 * Fills a MenuAdapter row holder's title, subtitle, logo and root fields from one inflated row,
 * and clears them on unbind. Each lookup throws at bind time if its id is missing or its view has
 * the wrong type. Unbind also clears target, so calling it a second time throws instead of quietly
 * doing nothing.
 */
package com.dortario.jinfu.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

/**
 * The type bound limits this to the row holder nested in MenuAdapter, whose fields are assigned
 * directly.
 */
public class MenuAdapter$ViewHolder_ViewBinding<T extends MenuAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MenuAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    target.secondaryTitle = Utils.findRequiredViewAsType(source, R.id.secondary_title, "field 'secondaryTitle'", TextView.class);
    target.blockLogo = Utils.findRequiredViewAsType(source, R.id.block_logo, "field 'blockLogo'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainTitle = null;
    target.secondaryTitle = null;
    target.blockLogo = null;
    target.rootView = null;

    this.target = null;
  }
}

/*
 * Assigns and clears the six bound view fields of a MultiMenuContainer. The constructor resolves
 * each id under source, checking the type for five of them; horizontalLine uses findRequiredView
 * because its field is a plain View. unbind nulls every field and then the target, so a second
 * call throws IllegalStateException.
 */
package com.dortario.jinfu.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

public class MultiMenuContainer_ViewBinding<T extends MultiMenuContainer> implements Unbinder {
  protected T target;

  @UiThread
  public MultiMenuContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.menuItemTitle = Utils.findRequiredViewAsType(source, R.id.menu_item_title, "field 'menuItemTitle'", TextView.class);
    target.forceStar = Utils.findRequiredViewAsType(source, R.id.force_star, "field 'forceStar'", ImageView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
    target.horizontalLine = Utils.findRequiredView(source, R.id.horizontal_line, "field 'horizontalLine'");
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.leftArea = Utils.findRequiredViewAsType(source, R.id.left_area, "field 'leftArea'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.menuItemTitle = null;
    target.forceStar = null;
    target.contentContainer = null;
    target.horizontalLine = null;
    target.leftImg = null;
    target.leftArea = null;

    // Clearing target is what lets the null check above reject a repeated unbind.
    this.target = null;
  }
}

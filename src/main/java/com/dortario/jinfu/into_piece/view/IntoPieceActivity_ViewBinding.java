/*
 * Wires IntoPieceActivity to its layout. Six view fields are looked up by ID, and three buttons
 * get click handlers that call exit, search_click and search_cancle. The button views are kept so
 * unbind can detach their listeners and clear every field, after which the binding cannot be used
 * again.
 */
package com.dortario.jinfu.into_piece.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.dortario.jinfu.R;

public class IntoPieceActivity_ViewBinding<T extends IntoPieceActivity> implements Unbinder {
  protected T target;

  private View btnBackView;

  private View btnSearchView;

  private View btnCancleView;

  @UiThread
  public IntoPieceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails with a message naming the field or method when the ID is missing,
    // or, for typed lookups, when the view has another type.
    View view;
    target.layout_bar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layout_bar'", RelativeLayout.class);
    target.layout_search = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layout_search'", LinearLayout.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.pull_recycleView = Utils.findRequiredViewAsType(source, R.id.pull_recycleView, "field 'pull_recycleView'", PullToRefreshRecyclerView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.view_asDrop = Utils.findRequiredView(source, R.id.view_asDrop, "field 'view_asDrop'");
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'exit'");
    btnBackView = view;
    // DebouncingOnClickListener ignores repeat clicks that land before the first one has been
    // processed, then calls the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'search_click'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "method 'search_cancle'");
    btnCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search_cancle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout_bar = null;
    target.layout_search = null;
    target.edit_search = null;
    target.pull_recycleView = null;
    target.text_title = null;
    target.view_asDrop = null;

    // Listeners are removed before the view references are dropped, so the buttons no longer call
    // into the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnCancleView.setOnClickListener(null);
    btnCancleView = null;

    this.target = null;
  }
}

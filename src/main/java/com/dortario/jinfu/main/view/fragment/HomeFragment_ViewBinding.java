/*
 * ButterKnife binding created by ButterKnife.bind for HomeFragment. The constructor looks up each
 * annotated view in the inflated layout, assigns it to the fragment's field, and routes clicks on
 * the scan button to onViewClicked. unbind reverses this by clearing the fields and the click
 * listener.
 */
package com.dortario.jinfu.main.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;
import com.dortario.jinfu.common.widget.FunctionView;
import com.dortario.jinfu.common.widget.LoopAdView;
import com.dortario.jinfu.common.widget.MessageView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View btnScanView;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has a
    // different type.
    target.messageView = Utils.findRequiredViewAsType(source, R.id.messageView, "field 'messageView'", MessageView.class);
    target.loopAdView = Utils.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'loopAdView'", LoopAdView.class);
    target.homePageTitle = Utils.findRequiredViewAsType(source, R.id.home_page_title, "field 'homePageTitle'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.view_function = Utils.findRequiredViewAsType(source, R.id.view_function, "field 'view_function'", FunctionView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onViewClicked'");
    btnScanView = view;
    // The debouncing listener ignores further taps that come in quick succession, so a burst of
    // taps calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageView = null;
    target.loopAdView = null;
    target.homePageTitle = null;
    target.titleLayout = null;
    target.view_function = null;

    btnScanView.setOnClickListener(null);
    btnScanView = null;

    this.target = null;
  }
}

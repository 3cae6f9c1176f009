/*
 * Connects FFSignDescptActivity's fields to views in its inflated layout and sends clicks on both
 * buttons to its onViewClicked. The constructor finds each id under source and casts the view to
 * the field's type. The two button views are also kept in this object, so unbind can remove their
 * listeners after the target's fields are cleared. unbind may be called only once; a second call
 * throws.
 */
package com.dortario.jinfu.ffsignature.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;
import com.dortario.jinfu.common.widget.FFSignDescptView;

public class FFSignDescptActivity_ViewBinding<T extends FFSignDescptActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.remoteFfsign so unbind can still reach the view after it nulls the
   * target's fields.
   */
  private View remoteFfsignClickable;

  private View recordFfsignClickable;

  @UiThread
  public FFSignDescptActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, the lookup throws, and the message names
    // the field given here.
    target.descpt1 = Utils.findRequiredViewAsType(source, R.id.descpt_1, "field 'descpt1'", FFSignDescptView.class);
    target.descpt2 = Utils.findRequiredViewAsType(source, R.id.descpt_2, "field 'descpt2'", FFSignDescptView.class);
    target.descpt3 = Utils.findRequiredViewAsType(source, R.id.descpt_3, "field 'descpt3'", FFSignDescptView.class);
    target.descpt4 = Utils.findRequiredViewAsType(source, R.id.descpt_4, "field 'descpt4'", FFSignDescptView.class);
    // The description string names both the field and the click method, so a failure at this point
    // reports both bindings.
    view = Utils.findRequiredView(source, R.id.remote_ffsign, "field 'remoteFfsign' and method 'onViewClicked'");
    target.remoteFfsign = Utils.castView(view, R.id.remote_ffsign, "field 'remoteFfsign'", Button.class);
    remoteFfsignClickable = view;
    // Both buttons call the same onViewClicked, which chooses what to do by view id. ButterKnife's
    // debouncing listener filters rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_ffsign, "field 'recordFfsign' and method 'onViewClicked'");
    target.recordFfsign = Utils.castView(view, R.id.record_ffsign, "field 'recordFfsign'", Button.class);
    recordFfsignClickable = view;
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
    // Clearing this.target first makes any later unbind call fail here instead of clearing a
    // target twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descpt1 = null;
    target.descpt2 = null;
    target.descpt3 = null;
    target.descpt4 = null;
    target.remoteFfsign = null;
    target.recordFfsign = null;

    // The anonymous listener holds a reference to target, so removing it lets the view stop
    // referring to the activity.
    remoteFfsignClickable.setOnClickListener(null);
    remoteFfsignClickable = null;
    recordFfsignClickable.setOnClickListener(null);
    recordFfsignClickable = null;
  }
}

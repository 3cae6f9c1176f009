/*
 * Connects a SignatureActivity to its layout. The constructor finds four views by id and assigns
 * them to target. It attaches a click listener to the start and stop buttons that passes the
 * clicked view to target.onViewClicked(View), which switches on its id. unbind reverses this once
 * by nulling the fields, removing both listeners and clearing target.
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
import com.dortario.jinfu.common.widget.QuestionView;
import com.dortario.jinfu.common.widget.RecordingTimerView;

public class SignatureActivity_ViewBinding<T extends SignatureActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the start button's listener after target.countdownStart has been
   * nulled.
   */
  private View countdownStartClickable;

  private View countdownStopClickable;

  @UiThread
  public SignatureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recordCountdown = Utils.findRequiredViewAsType(source, R.id.record_countdown, "field 'recordCountdown'", RecordingTimerView.class);
    view = Utils.findRequiredView(source, R.id.countdown_start, "field 'countdownStart' and method 'onViewClicked'");
    target.countdownStart = Utils.castView(view, R.id.countdown_start, "field 'countdownStart'", Button.class);
    countdownStartClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One handler serves both buttons; the view argument carries which one was pressed.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.countdown_stop, "field 'countdownStop' and method 'onViewClicked'");
    target.countdownStop = Utils.castView(view, R.id.countdown_stop, "field 'countdownStop'", Button.class);
    countdownStopClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.questionView = Utils.findRequiredViewAsType(source, R.id.question_view, "field 'questionView'", QuestionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordCountdown = null;
    target.countdownStart = null;
    target.countdownStop = null;
    target.questionView = null;

    countdownStartClickable.setOnClickListener(null);
    countdownStartClickable = null;
    countdownStopClickable.setOnClickListener(null);
    countdownStopClickable = null;

    this.target = null;
  }
}

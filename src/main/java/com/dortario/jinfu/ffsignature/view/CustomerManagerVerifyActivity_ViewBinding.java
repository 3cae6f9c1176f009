/*
 * Connects CustomerManagerVerifyActivity to its layout. It finds the face and voiceprint buttons,
 * the face image and the progress bar by id under the source view and assigns each to its field,
 * and it sends clicks on both buttons to onViewClicked through debouncing listeners. unbind nulls
 * the four fields, detaches both listeners and clears target, after which a second call throws
 * IllegalStateException.
 */
package com.dortario.jinfu.ffsignature.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

public class CustomerManagerVerifyActivity_ViewBinding<T extends CustomerManagerVerifyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View faceDetectBtnView;

  private View soundFingerprintBtnView;

  @UiThread
  public CustomerManagerVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws here, at bind time.
    view = Utils.findRequiredView(source, R.id.face_detect_btn, "field 'faceDetectBtn' and method 'onViewClicked'");
    target.faceDetectBtn = Utils.castView(view, R.id.face_detect_btn, "field 'faceDetectBtn'", Button.class);
    faceDetectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_fingerprint_btn, "field 'soundFingerprintBtn' and method 'onViewClicked'");
    target.soundFingerprintBtn = Utils.castView(view, R.id.sound_fingerprint_btn, "field 'soundFingerprintBtn'", Button.class);
    soundFingerprintBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // faceImg and progressBar have no click handlers, so they are only stored on the target.
    target.faceImg = Utils.findRequiredViewAsType(source, R.id.face_img, "field 'faceImg'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.faceDetectBtn = null;
    target.soundFingerprintBtn = null;
    target.faceImg = null;
    target.progressBar = null;

    faceDetectBtnView.setOnClickListener(null);
    faceDetectBtnView = null;
    soundFingerprintBtnView.setOnClickListener(null);
    soundFingerprintBtnView = null;

    this.target = null;
  }
}

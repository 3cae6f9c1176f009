/*
 * Connects a RecordingSignActivity to its inflated layout. The constructor looks up twelve views
 * by id in source and stores each in a field of target. It gives six of them a click listener that
 * forwards the clicked view to target.onViewClicked(View), and keeps those six in this object's
 * own fields so unbind can detach their listeners later. unbind nulls every target field, removes
 * each listener and then drops target, so it may run once per binding; a second call throws. Both
 * steps belong on the UI thread.
 */
package com.dortario.jinfu.ffsignature.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.widget.DragVideoView;
import com.dortario.jinfu.common.widget.QrcodeView;
import com.dortario.jinfu.common.widget.RecordSurfaceView;
import com.dortario.jinfu.common.widget.RecordingTimerView;

public class RecordingSignActivity_ViewBinding<T extends RecordingSignActivity> implements Unbinder {
  /**
   * Held until unbind; a null value here is what marks the binding as already cleared.
   */
  protected T target;

  /**
   * Each ...Clickable field keeps the view that got a listener, so unbind can still reach it after
   * the matching target field has been nulled.
   */
  private View recordCompleteClickable;

  private View qrcodeClickable;

  private View recordSignClickable;

  private View recordCancelClickable;

  private View switchCameraClickable;

  private View imageCodeClickable;

  @UiThread
  public RecordingSignActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are fetched and cast in one call; a missing id or a wrong view
    // type makes the lookup fail with a message built from the quoted description.
    target.recordTimerview = Utils.findRequiredViewAsType(source, R.id.record_timerview, "field 'recordTimerview'", RecordingTimerView.class);
    // The same View object is both cast into the target field and given the listener, so the field
    // and the listener always refer to one view.
    view = Utils.findRequiredView(source, R.id.record_complete, "field 'recordComplete' and method 'onViewClicked'");
    target.recordComplete = Utils.castView(view, R.id.record_complete, "field 'recordComplete'", Button.class);
    recordCompleteClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method with the clicked view, so target.onViewClicked
        // must tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode_view, "field 'qrcodeView' and method 'onViewClicked'");
    target.qrcodeView = Utils.castView(view, R.id.qrcode_view, "field 'qrcodeView'", QrcodeView.class);
    qrcodeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.videoSuface = Utils.findRequiredViewAsType(source, R.id.video_suface, "field 'videoSuface'", AVChatSurfaceViewRenderer.class);
    target.move_server_view = Utils.findRequiredViewAsType(source, R.id.move_server_view, "field 'move_server_view'", DragVideoView.class);
    target.server_suface = Utils.findRequiredViewAsType(source, R.id.server_suface, "field 'server_suface'", AVChatSurfaceViewRenderer.class);
    target.localRecordSurface = Utils.findRequiredViewAsType(source, R.id.local_record_surface, "field 'localRecordSurface'", RecordSurfaceView.class);
    // The field name does not follow the id here: R.id.move_record_view fills dragVideoView, while
    // R.id.move_server_view fills move_server_view.
    target.dragVideoView = Utils.findRequiredViewAsType(source, R.id.move_record_view, "field 'dragVideoView'", DragVideoView.class);
    view = Utils.findRequiredView(source, R.id.record_sign, "field 'recordSign' and method 'onViewClicked'");
    target.recordSign = Utils.castView(view, R.id.record_sign, "field 'recordSign'", ImageView.class);
    recordSignClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_cancel, "field 'recordCancel' and method 'onViewClicked'");
    target.recordCancel = Utils.castView(view, R.id.record_cancel, "field 'recordCancel'", ImageView.class);
    recordCancelClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_camera, "field 'switchCamera' and method 'onViewClicked'");
    target.switchCamera = Utils.castView(view, R.id.switch_camera, "field 'switchCamera'", ImageView.class);
    switchCameraClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_code, "field 'image_code' and method 'onViewClicked'");
    target.image_code = Utils.castView(view, R.id.image_code, "field 'image_code'", ImageView.class);
    imageCodeClickable = view;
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
    // A second unbind finds target already null from the end of the first call and throws here
    // instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordTimerview = null;
    target.recordComplete = null;
    target.qrcodeView = null;
    target.videoSuface = null;
    target.move_server_view = null;
    target.server_suface = null;
    target.localRecordSurface = null;
    target.dragVideoView = null;
    target.recordSign = null;
    target.recordCancel = null;
    target.switchCamera = null;
    target.image_code = null;

    // Listeners are removed through the saved views, not the target fields, which were set to null
    // just above.
    recordCompleteClickable.setOnClickListener(null);
    recordCompleteClickable = null;
    qrcodeClickable.setOnClickListener(null);
    qrcodeClickable = null;
    recordSignClickable.setOnClickListener(null);
    recordSignClickable = null;
    recordCancelClickable.setOnClickListener(null);
    recordCancelClickable = null;
    switchCameraClickable.setOnClickListener(null);
    switchCameraClickable = null;
    imageCodeClickable.setOnClickListener(null);
    imageCodeClickable = null;

    this.target = null;
  }
}

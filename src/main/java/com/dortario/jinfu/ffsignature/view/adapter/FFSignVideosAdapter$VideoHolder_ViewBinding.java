/*
 * Looks up the ten views of one video row by id and stores them in the VideoHolder's fields, then
 * nulls them on unbind. The constructor runs first; unbind may run once.
 */
package com.dortario.jinfu.ffsignature.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kevin.library.widget.RoundCornorImageView;
import com.dortario.jinfu.R;

public class FFSignVideosAdapter$VideoHolder_ViewBinding<T extends FFSignVideosAdapter.VideoHolder>
    implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared.
   */
  protected T target;

  @UiThread
  public FFSignVideosAdapter$VideoHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with a message naming the field if the id is missing or the view has another type.
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field \'customerName\'", TextView.class);
    target.customerId = Utils.findRequiredViewAsType(source, R.id.customer_id, "field \'customerId\'", TextView.class);
    target.videoStatus = Utils.findRequiredViewAsType(source, R.id.video_status, "field \'videoStatus\'", TextView.class);
    // The view is cast to RoundCornorImageView, so the layout must use that class at this id.
    target.videoPreview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field \'videoPreview\'", RoundCornorImageView.class);
    target.videoUpload = Utils.findRequiredViewAsType(source, R.id.video_upload, "field \'videoUpload\'", ImageView.class);
    target.videoSize = Utils.findRequiredViewAsType(source, R.id.video_size, "field \'videoSize\'", TextView.class);
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field \'recordTime\'", TextView.class);
    target.uploadProgress = Utils.findRequiredViewAsType(source, R.id.upload_progress, "field \'uploadProgress\'", ProgressBar.class);
    target.forgroundArea = Utils.findRequiredViewAsType(source, R.id.forground_area, "field \'forgroundArea\'", LinearLayout.class);
    // The field name and the view id differ, so renaming one does not imply the other.
    target.dateinputTimeValue = Utils.findRequiredViewAsType(source, R.id.dateinput_id_value, "field \'dateinputTimeValue\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.customerName = null;
    target.customerId = null;
    target.videoStatus = null;
    target.videoPreview = null;
    target.videoUpload = null;
    target.videoSize = null;
    target.recordTime = null;
    target.uploadProgress = null;
    target.forgroundArea = null;
    target.dateinputTimeValue = null;

    // Dropping the reference lets a repeated unbind be detected by the check above.
    this.target = null;
  }
}

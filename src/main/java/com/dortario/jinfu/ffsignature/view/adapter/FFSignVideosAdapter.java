/*
 * Lists LocalVideo records awaiting upload: customer name and id, record time, file size and a
 * thumbnail. Each row has an upload button that reports its bind position to a
 * VideoActionListener. At most one row is selected at a time. That row shows an overlay with a
 * progress bar driven by the shared uploadProgress. Callers mark a row with setSelectedPosition,
 * push progress with setUploadProgress, and end with clearSelection, which resets both values and
 * redraws.
 */
package com.dortario.jinfu.ffsignature.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.kevin.library.widget.HeaderFooterAdapter;
import com.kevin.library.widget.RoundCornorImageView;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.bean.database.LocalVideo;
import com.dortario.jinfu.common.util.AppUtils;

public class FFSignVideosAdapter extends HeaderFooterAdapter<LocalVideo> {
    Context context;
    LayoutInflater inflater;
    /**
     * Set once in the constructor; if it is null, upload taps are ignored.
     */
    VideoActionListener listener = null;
    /**
     * -1 means no row is selected; hasSelection and bindItem test against it.
     */
    int selectedPosition = -1;
    /**
     * One value for the whole adapter, shown only on the selected row and reset to 0 by
     * clearSelection.
     */
    int uploadProgress = 0;

    public FFSignVideosAdapter(Context context, VideoActionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public static interface VideoActionListener {
        void onVideoUploadClicked(int position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_signvideos, parent, false);
        return new VideoHolder(view);
    }

    /**
     * Does not redraw by itself; the overlay appears at the next bind, such as the one triggered
     * by setUploadProgress.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public boolean hasSelection() {
        return selectedPosition != -1;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, LocalVideo video) {
        // createItemViewHolder returns a VideoHolder for every viewType, which this cast relies
        // on.
        VideoHolder holder = (VideoHolder) viewHolder;
        // The name is followed by a full-width colon, e.g. name X shows as X：.
        holder.customerName.setText(video.getLenderName() + "：");
        holder.customerId.setText(video.getLenderId());
        holder.videoStatus.setText(context.getResources().getString(R.string.singed_to_upload));
        // The label is joined directly to the start time with no separator.
        holder.recordTime.setText(context.getString(R.string.record_time) + video.getStartTime());
        // The handler keeps the position passed to this bind and reports that number on tap.
        VideoUploadClickListener uploadListener = new VideoUploadClickListener(position);
        holder.videoUpload.setOnClickListener(uploadListener);
        holder.videoSize.setText(context.getResources().getString(R.string.video) + AppUtils.formatFileSize(video.getFileSize()));
        Picasso.with(context)
                .load("file://" + video.getThumbnail())
                .fit()
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .into(holder.videoPreview);
        // Setting an empty text in the first branch clears text left over from a recycled row.
        if (TextUtils.isEmpty(video.getDatainputTime())) {
            holder.dateinputTimeValue.setText("");
        } else {
            holder.dateinputTimeValue.setText(video.getLoanId());

        }
        // Every unselected row gets GONE, so a recycled row loses an old overlay. With
        // selectedPosition 2, only the row bound at position 2 shows the overlay and progress.
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.forgroundArea.setVisibility(View.VISIBLE);
            holder.uploadProgress.setProgress(uploadProgress);
        } else {
            holder.forgroundArea.setVisibility(View.GONE);
        }
    }

    /**
     * Redrawing every row after the reset removes the overlay from the formerly selected row.
     */
    public void clearSelection() {
        this.selectedPosition = -1;
        uploadProgress = 0;
        notifyDataSetChanged();
    }

    /**
     * Stores one progress value and rebinds all rows; only the selected row displays it.
     */
    public void setUploadProgress(int position, int progress) {
        uploadProgress = progress;
        notifyDataSetChanged();
    }

    /**
     * Reports a position instead of a record, so the receiver must look the row up itself.
     */
    class VideoUploadClickListener implements View.OnClickListener {
        int position;

        public VideoUploadClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onVideoUploadClicked(position);
            }
        }
    }

    /**
     * Fields are filled by ButterKnife in the constructor and read by bindItem.
     */
    class VideoHolder extends StaticViewHolder {

        @BindView(R.id.customer_name)
        TextView customerName;
        @BindView(R.id.customer_id)
        TextView customerId;
        @BindView(R.id.video_status)
        TextView videoStatus;
        @BindView(R.id.video_preview)
        RoundCornorImageView videoPreview;
        @BindView(R.id.video_upload)
        ImageView videoUpload;
        @BindView(R.id.video_size)
        TextView videoSize;
        @BindView(R.id.record_time)
        TextView recordTime;
        @BindView(R.id.upload_progress)
        ProgressBar uploadProgress;
        @BindView(R.id.forground_area)
        LinearLayout forgroundArea;
        @BindView(R.id.dateinput_id_value)
        TextView dateinputTimeValue;


        public VideoHolder(View view) {
            super(view);
            // Binding after super ties the annotated fields to views under this row's view.
            ButterKnife.bind(this, view);
        }
    }
}

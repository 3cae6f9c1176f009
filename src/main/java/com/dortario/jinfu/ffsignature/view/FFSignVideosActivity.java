/*
 * Lists the recorded videos stored on the device page by page, shows in a header how many remain
 * to upload, and lets the user upload or delete them one at a time. The presenter queries, uploads
 * and deletes, and reports back through the VideoUploadCallback methods; the adapter reports row
 * taps through VideoActionListener. videos is the one list given to the adapter. Pages are
 * appended to it, and selectedPosition ties an upload in progress to its row for progress and
 * removal. The adapter's selection marks an upload in progress: while it is set, new uploads are
 * refused and leaving the screen asks for confirmation.
 */
package com.dortario.jinfu.ffsignature.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kevin.library.databus.EventBus2;
import com.kevin.library.util.DensityUtils;
import com.kevin.library.util.Logger;
import com.kevin.library.util.ToastUtils;
import com.kevin.library.widget.HeaderFooterAdapter;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseRecyclerViewActivity;
import com.dortario.jinfu.common.bean.UploadVideoQuantity;
import com.dortario.jinfu.common.bean.database.LocalVideo;
import com.dortario.jinfu.ffsignature.model.DatabaseLocalVideoStore;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.model.FFSignApiImpl;
import com.dortario.jinfu.ffsignature.model.LocalVideoStore;
import com.dortario.jinfu.ffsignature.presenter.FFSignVideosPresenterImpl;
import com.dortario.jinfu.ffsignature.presenter.IFFSignVideosPresenter;
import com.dortario.jinfu.ffsignature.view.adapter.FFSignVideosAdapter;
import com.dortario.jinfu.ffsignature.view.callback.VideoUploadCallback;

import java.util.ArrayList;

public class FFSignVideosActivity extends BaseRecyclerViewActivity implements VideoUploadCallback,FFSignVideosAdapter.VideoActionListener{
    FFSignVideosAdapter adapter = null;
    TextView quantityHeader;
    /**
     * Holds every page loaded so far. Pull-down refresh clears it; load-more and the initial query
     * append to it.
     */
    ArrayList<LocalVideo> videos = new ArrayList<>();
    IFFSignVideosPresenter presenter;
    LocalVideoStore repository;
    FFSignApi ffSignManager;
    /**
     * Index into videos of the row being uploaded. It stays -1 until the user first confirms an
     * upload.
     */
    int selectedPosition = -1;
    /**
     * -1 means the count has not arrived yet, so the header is left without text until
     * showUploadQuantity sets it.
     */
    int uploadQuantity = -1;

    @Override
    public void loadContent(Bundle savedInstanceState) {
        setTitle(getString(R.string.video_manage));
        repository = new DatabaseLocalVideoStore(getApplicationContext());
        ffSignManager = new FFSignApiImpl(this);
        presenter = new FFSignVideosPresenterImpl(this,repository,ffSignManager);
        // Pull-down reloads from the first page. Pull-up appends the next page.
        enableLoadMore(new PullToRefreshBase.OnRefreshListener2(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                Logger.debug("pull to refresh");
                // Clearing first keeps the reloaded first page from being appended after the old
                // rows.
                videos.clear();
                presenter.queryVideos(-1);
                // The count is queried again with the list so the header stays in step with the
                // reload.
                presenter.queryAllVideosQuantity();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                Logger.debug("pull to load more");
                // Load-more is ignored until createAdapter has run, because results are shown
                // through the adapter.
                if (adapter!=null){
                    showWaitDialog();
                    // The next page is requested starting after the id of the last video already
                    // shown; an empty list asks for the first page.
                    presenter.queryVideos(videos.isEmpty() ? -1 : videos.get(videos.size()-1).getId());
                }
            }
        });
        // Registered before the first queries are sent; onDestroy unregisters the same presenter.
        EventBus2.getInstance().register(presenter);
        presenter.queryVideos(-1);
        presenter.queryAllVideosQuantity();
        // The wait dialog is dismissed in showLocalVideos when the page arrives.
        showWaitDialog();
    }

    /**
     * The header is created once and reused on later calls. If the count arrived earlier, its text
     * is applied at creation.
     */
    private void createQuantityHeader(){
        if (quantityHeader==null){
            quantityHeader = new TextView(this);
            // 16dp is converted to pixels for the current screen density and used as padding on
            // all four sides.
            int margin = DensityUtils.dpToPx(this,16);
            quantityHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            quantityHeader.setPadding(margin,margin,margin,margin);
            quantityHeader.setBackgroundColor(ContextCompat.getColor(this,R.color.common_page_bg));
            quantityHeader.setTextColor(ContextCompat.getColor(this,R.color.descpt_textcolor));
            quantityHeader.setTextSize(13);
            if (uploadQuantity!=-1)quantityHeader.setText(buildQuantityText(uploadQuantity));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(presenter);
    }

    @Override
    protected void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A selection means an upload is running. Leaving then needs confirmation, and confirming
        // cancels the upload before finishing.
        if (adapter!=null&&adapter.hasSelection()){
            new MaterialDialog.Builder(this)
                    .title(R.string.hint)
                    .content(R.string.uploading_warning)
                    .positiveText(R.string.ensure)
                    .negativeText(R.string.cancel)
                    .negativeColorRes(R.color.descpt_textcolor)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            presenter.cancelUpload();
                            finish();
                        }
                    }).build().show();
        }else {
            finish();
        }
    }

    @Override
    protected View getHeaderView() {
        // The header is built lazily, when the base class first asks for it.
        createQuantityHeader();
        return quantityHeader;
    }

    @Override
    public HeaderFooterAdapter createAdapter() {
        // The adapter is created only once, so later calls and the field refer to the same
        // instance.
        if (adapter==null)adapter = new FFSignVideosAdapter(getApplication(),this);
        return adapter;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private SpannableStringBuilder buildQuantityText(int quantity){
        String prefix = getString(R.string.upload_video_1);
        // The text is prefix, then the number, then a second string; the span below depends on
        // this order.
        String text = prefix+quantity+getString(R.string.upload_video_2);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        int color = ContextCompat.getColor(this,R.color.yellow);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Only the digits of the quantity are colored. For example, if prefix has length 5 and the
        // quantity is 12, the span covers 5 to 7.
        spannable.setSpan(colorSpan,prefix.length(),prefix.length()+String.valueOf(quantity).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void showUploadQuantity(UploadVideoQuantity quantity) {
        // Late results are ignored once the activity is finishing.
        if (!isFinishing()){
            // Stored so a header created later can still show the count.
            uploadQuantity = quantity.getQuantity();
            if (quantityHeader!=null) {
                quantityHeader.setText(buildQuantityText(quantity.getQuantity()));
            }
            // A count of zero or less switches the page to the empty state.
            if (uploadQuantity<=0){
                showEmpty(R.mipmap.nodata,R.string.no_videos);
            }
        }
    }

    @Override
    public void showLocalVideos(ArrayList<LocalVideo> latestVideos) {
        // Ends both the wait dialog and the refresh state started by the initial query, pull-down
        // or pull-up.
        dismissWaitDialog();
        onLoadFinished();
        videos.addAll(latestVideos);
        // The whole accumulated list is passed to the adapter, not just the new page.
        adapter.setItems(videos);
    }

    @Override
    public void onUploadSuccess() {
        // The success toast is shown, the local record is deleted, its row is removed and the
        // count is queried again. selectedPosition must still point at the uploaded row.
        adapter.clearSelection();
        ToastUtils.showShort(this,getString(R.string.upload_success));
        LocalVideo selectedVideo = videos.get(selectedPosition);
        presenter.deleteVideo(selectedVideo);
        videos.remove(selectedPosition);
        adapter.setItems(videos);
        adapter.notifyDataSetChanged();
        presenter.queryAllVideosQuantity();
    }

    @Override
    public void onUploadCanceled() {
        // Posting through runOnUiThread lets this callback be called from any thread while the
        // adapter is changed only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.clearSelection();
            }
        });
    }

    @Override
    public void onUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.clearSelection();
                ToastUtils.showShort(FFSignVideosActivity.this,getString(R.string.upload_failed));
            }
        });
    }

    @Override
    public void onUploadStopped() {

    }

    @Override
    public void showProgress(int progress) {
        // Progress is always shown on the row at selectedPosition, which was set when the user
        // confirmed the upload.
        adapter.setUploadProgress(selectedPosition, progress);
    }

    @Override
    public void onUploadStarted() {
        // Marking the row selected is what blocks further uploads and makes back navigation ask
        // for confirmation.
        adapter.setSelectedPosition(selectedPosition);
    }

    /**
     * Used when a video fails the presenter's upload check. After the user confirms, it deletes
     * the record, drops it from the list, redraws and asks for the count again.
     */
    public void confirmDeleteVideo(final LocalVideo video){
        new MaterialDialog.Builder(this)
                .title(R.string.hint)
                .content(R.string.delete_video_warning)
                .positiveText(R.string.ensure)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.descpt_textcolor)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        presenter.deleteVideo(video);
                        // Removes the first element equal to video, not an element by index.
                        videos.remove(video);
                        adapter.setItems(videos);
                        adapter.notifyDataSetChanged();
                        presenter.queryAllVideosQuantity();
                    }
                }).build().show();
    }

    @Override
    public void onVideoUploadClicked(final int position) {
        Logger.debug("click item position:"+position);
        // A new upload is offered only when no upload is running; otherwise the user is told to
        // wait.
        if (!adapter.hasSelection()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.upload_video)
                    .content(R.string.ensure_network_works)
                    .positiveText(R.string.tocontinue)
                    .negativeText(R.string.cancel)
                    .negativeColorRes(R.color.descpt_textcolor)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            // Set only after confirmation, so cancelling the dialog leaves the
                            // previous value in place.
                            selectedPosition = position;
                            LocalVideo video = videos.get(position);
                            // If the presenter's check on the file fails, the user is offered
                            // deletion instead of an upload.
                            if (presenter.checkUploadFile(video)) {
                                presenter.uploadVideo(video);
                            } else {
                                confirmDeleteVideo(video);
                            }
                        }
                    }).build().show();
        }else {
            ToastUtils.showShort(this,getString(R.string.upload_wait));
        }
    }
}

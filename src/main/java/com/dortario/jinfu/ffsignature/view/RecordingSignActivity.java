/*
 * Runs one signing session: it either joins a video call through the AVChat SDK, or records the
 * local camera to an mp4 file, while showing the document to sign and a QR code. initData builds
 * the presenter and its local-store and API collaborators, sets up the views and starts recording
 * at once. The session then ends through one of three paths: the complete dialog, the cancel
 * dialog, or a call callback. The presenter answers through the SignatureCallback methods here,
 * which reach finishSign or the success screen. Any onStop also ends the session and finishes the
 * activity.
 */
package com.dortario.jinfu.ffsignature.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kevin.library.databus.EventBus2;
import com.kevin.library.log.LogHelper;
import com.kevin.library.log.bean.LogEvent;
import com.kevin.library.web.WebViewListener;
import com.kevin.library.fragment.TitleWebFragment;
import com.kevin.library.util.ToastUtils;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseFragmentContainerActivity;
import com.dortario.jinfu.common.bean.SignHelperData;
import com.dortario.jinfu.common.http.UrlHelper;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.avchat.CallStateListener;
import com.dortario.jinfu.common.avchat.VideoCallManager;
import com.dortario.jinfu.common.util.ui.RequestParams;
import com.dortario.jinfu.common.widget.DragVideoView;
import com.dortario.jinfu.common.widget.QrcodeView;
import com.dortario.jinfu.common.widget.RecordSurfaceView;
import com.dortario.jinfu.common.widget.RecordingTimerView;
import com.dortario.jinfu.ffsignature.model.DatabaseLocalVideoStore;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.model.FFSignApiImpl;
import com.dortario.jinfu.ffsignature.model.LocalVideoStore;
import com.dortario.jinfu.ffsignature.presenter.FFSignRecordingPresenterImpl;
import com.dortario.jinfu.ffsignature.presenter.IFFSignRecordingPresenter;
import com.dortario.jinfu.ffsignature.view.callback.SignatureCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 签名核心界面,包括签名，视频呼叫，视频录制，保存本地记录等功能
 */

public class RecordingSignActivity extends BaseFragmentContainerActivity
        implements CallStateListener,
        RecordSurfaceView.RecordStatusListener, SignatureCallback {
    private static final String TAG = RecordingSignActivity.class.getSimpleName();

    @BindView(R.id.record_complete)
    Button recordComplete;
    @BindView(R.id.server_suface)
    AVChatSurfaceViewRenderer server_suface;
    @BindView(R.id.local_record_surface)
    RecordSurfaceView localRecordSurface;
    @BindView(R.id.video_suface)
    AVChatSurfaceViewRenderer videoSuface;
    @BindView(R.id.record_timerview)
    RecordingTimerView recordTimerview;
    @BindView(R.id.record_cancel)
    ImageView recordCancel;
    @BindView(R.id.qrcode_view)
    QrcodeView qrcodeView;
    @BindView(R.id.image_code)
    ImageView image_code;
    @BindView(R.id.move_server_view)
    DragVideoView move_server_view;
    @BindView(R.id.move_record_view)
    DragVideoView dragVideoView;
    @BindView(R.id.switch_camera)
    ImageView switchCamera;
    @BindView(R.id.record_sign)
    ImageView recordSign;
    /**
     * Read once from the intent in initData, and tested throughout to choose between the AVChat
     * call path and the RecordSurfaceView path.
     */
    boolean isOnlineMode = false; //视频来源是否网络
    /**
     * Formatted when recording starts and later stored by saveVideo together with the output file
     * path.
     */
    String recordTime = null;
    /**
     * Flipped only by toggleControls, which uses it to choose between hiding and restoring the
     * controls.
     */
    boolean controlsVisible = true;
    /**
     * Set by onQrCodeCreated according to whether a bitmap arrived; nothing shown here reads it.
     */
    private boolean qrcodeShown = false; //二维码是否已生成
    /**
     * Milliseconds shared by both QR animations and by the delayed hide in animateQrcodeOut, so
     * the view is hidden just as the shrink ends.
     */
    private int animDuration = 250;
    /**
     * Screen-pixel distance from the centre of qrcodeView to the centre of image_code, filled in
     * by calculateQrOffset and used by both QR animations.
     */
    private float qrOffsetX;
    private float qrOffsetY;
    /**
     * Null until the call manager reports a joined user, so swapRenderers before that passes a
     * null account.
     */
    private String remoteAccount;
    /**
     * False means the layout startRecording sets up, with the local camera on videoSuface and the
     * remote stream on server_suface.
     */
    private boolean renderersSwapped = false; //上下窗口互相交换

    IFFSignRecordingPresenter presenter;
    LocalVideoStore ffSignDBManager;
    FFSignApi ffSignManager;
    TitleWebFragment signedDocDialog;

    /**
     * Puts the mode and the remote account into the intent. start(context, mode) passes a null
     * account.
     */
    private static Intent createIntent(Context context, boolean isOnline, String cAccount) {
        Intent intent = new Intent(context, RecordingSignActivity.class);
        intent.putExtra(Keys.IntentKeys.keyBoolean, isOnline);
        intent.putExtra(Keys.IntentKeys.keyString, cAccount);
        return intent;
    }

    public static void start(Context context, boolean isOnlineMode) {
        context.startActivity(createIntent(context, isOnlineMode, null));
    }

    public static void start(Context context, boolean isOnlineMode, String cAccount) {
        context.startActivity(createIntent(context, isOnlineMode, cAccount));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recordingsign;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        ButterKnife.bind(this);
        // Keeps the screen from sleeping during the session, since onStop would otherwise tear the
        // session down.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isOnlineMode = getIntent().getBooleanExtra(Keys.IntentKeys.keyBoolean, false);

        ffSignDBManager = new DatabaseLocalVideoStore(getApplicationContext());
        ffSignManager = new FFSignApiImpl(this);
        presenter = new FFSignRecordingPresenterImpl(this, ffSignDBManager, ffSignManager);

        initViews();
        setupSignViews();

        startRecording();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is registered here and unregistered in onStop, so it receives bus events
        // only while the activity is visible.
        EventBus2.getInstance().register(presenter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus2.getInstance().unregister(presenter);
        // Leaving the foreground is treated as ending the session: the call is hung up or the
        // local file is saved, and then the activity finishes.
        stopRecording();
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Fragment createFragment() {
        final SignHelperData helperData = VideoCallManager.getInstance().getSignData();
        if (helperData != null && helperData.isShowSignedDocument()) {
            signedDocDialog = TitleWebFragment.newInstance(UrlHelper.getAdminUrl(helperData.getSignedDocumentURL()), getString(R.string.view_contract),
                    RequestParams.buildCommonParams(this), RequestParams.buildUserAgent(this));

            signedDocDialog.setCallback(new WebViewListener() {
                @Override
                public void onWebViewReady(WebView view) {
                    // 该页面是否缓存
                    signedDocDialog.setCacheEnabled(true);

                }
            });
        } else {
            return null;
        }
        return signedDocDialog;
    }

    private void initViews() {
        // Online mode shows the camera switch button and parks the remote window in a corner.
        // Local mode has no remote stream, so that window is removed.
        if (isOnlineMode) {
            switchCamera.setVisibility(View.VISIBLE);
            move_server_view.shrinkToCorner();

        } else {
            move_server_view.setVisibility(View.GONE);

        }
        final SignHelperData helperData = VideoCallManager.getInstance().getSignData();
        // The zoom listener and the click toggle are attached only when a signed document is
        // shown. In that case the recording window can shrink, and the timer follows its size.
        if (helperData != null && helperData.isShowSignedDocument()) {
            dragVideoView.setZoomAnimationListener(new DragVideoView.ZoomAnimationListener() {
                @Override
                public void onShrunk() {
                    recordTimerview.setSmallLayout();
                }

                @Override
                public void onExpanded() {
                    recordTimerview.setLargeLayout();
                }
            });
            dragVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleControls();
                }
            });
        }
        // Tapping the remote surface exchanges which stream each surface shows.
        server_suface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapRenderers();
            }
        });

        // 让 server_suface 显示在 videoSuface 之上
        server_suface.setZOrderMediaOverlay(true);
        videoSuface.setZOrderMediaOverlay(false);
    }

    /**
     * Hiding also collapses the large QR view. Restoring does not bring it back; only a tap on
     * image_code reopens it.
     */
    public void toggleControls() {
        if (controlsVisible) {
            controlsVisible = false;
            recordComplete.setVisibility(View.GONE);
            move_server_view.setVisibility(View.GONE);
            image_code.setVisibility(View.GONE);
            dragVideoView.shrinkToCorner();//缩放动画
            qrcodeView.setVisibility(View.GONE);
        } else {
            controlsVisible = true;
            // Local recording has no remote window (initViews hid it).
            move_server_view.setVisibility(isOnlineMode ? View.VISIBLE : View.GONE);
            image_code.setVisibility(View.VISIBLE);
            dragVideoView.expandToCenter();//展开动画
            recordComplete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both renderers are first detached with null and only then rebound, so neither surface is
     * still held by the other stream when it is reassigned. The true branch puts the local camera
     * on videoSuface and the remote stream on server_suface, which is the same pairing
     * startRecording sets up. The false branch reverses that. remoteAccount is only set once
     * onUserJoined has run.
     */
    public void swapRenderers() {
        if (renderersSwapped) {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 0);
            AVChatManager.getInstance().setupRemoteVideoRender(remoteAccount, null, false, 0);
            AVChatManager.getInstance().setupLocalVideoRender(videoSuface, false, 2);
            AVChatManager.getInstance().setupRemoteVideoRender(remoteAccount, server_suface, false, 2);
            renderersSwapped = false;
        } else {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 0);
            AVChatManager.getInstance().setupRemoteVideoRender(remoteAccount, null, false, 2);
            AVChatManager.getInstance().setupLocalVideoRender(server_suface, false, 0);
            AVChatManager.getInstance().setupRemoteVideoRender(remoteAccount, videoSuface, false, 2);
            renderersSwapped = true;
        }
    }

    /**
     * The session start time is stamped with the pattern yyyy/MM/dd HH:mm:ss, and the on-screen
     * timer starts before either video path is set up.
     */
    private void startRecording() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        recordTime = format.format(curDate);
        recordTimerview.startTimer();

        if (isOnlineMode) {
            // 视频来源 是网络
            VideoCallManager.getInstance().addListener(this);
            // Only the local preview can be bound now. The remote renderer waits for onUserJoined,
            // because it needs the remote account.
            AVChatManager.getInstance().setupLocalVideoRender(videoSuface, false, 2);
            AVChatManager.getInstance().startVideoPreview();
            localRecordSurface.setVisibility(View.GONE);
            VideoCallManager.getInstance().setUserJoinedListener(new VideoCallManager.UserJoinedListener() {
                @Override
                public void onUserJoined(String account) {
                    // The account is stored so that swapRenderers can later rebind the same remote
                    // stream.
                    remoteAccount = account;
                    showRemoteVideo(remoteAccount);
                }
            });
        } else {
            // 视频来源 是本地
            prepareLocalRecording();
        }

    }

    public void showRemoteVideo(String account) {
        AVChatManager.getInstance().setupRemoteVideoRender(account, server_suface, false, 2);
    }

    private void stopRecording() {
        // finishSign, cancelRecording and the call callbacks all call finish() before onStop runs.
        // This guard stops them from hanging up twice, or from saving a file that cancelRecording
        // has already deleted.
        if (isFinishing()) {
            return;
        }
        if (isOnlineMode) {
            VideoCallManager.getInstance().hangUp();
            VideoCallManager.getInstance().removeListener(this);
            finish();
        } else {
            // In local mode the surface is toggled, released and saved, the same sequence
            // finishSign uses, so leaving the app still keeps the local recording.
            localRecordSurface.toggleRecording();
            localRecordSurface.release();
            saveVideo();
            finish();
        }
    }

    /**
     * Completes the signing. Online mode hangs up first and then asks the presenter to finish with
     * the sign data. If that data is missing, the app restarts to the main screen. Local mode
     * saves the file and opens the success screen directly.
     */
    private void finishSign() {
        if (isOnlineMode) {
            VideoCallManager.getInstance().hangUp();
            VideoCallManager.getInstance().removeListener(this);
            final SignHelperData signData = VideoCallManager.getInstance().getSignData();
            if (signData != null) {
                // The outcome arrives later through onSignFinished or onSignFinishFailed.
                presenter.finishFFSign(signData);
            } else {
                ToastUtils.show(this, getString(R.string.data_error_quit_rerecord));
                AppUtils.restartToMain(this);
            }
        } else {
            localRecordSurface.toggleRecording();
            localRecordSurface.release();
            saveVideo();
            startActivity(new Intent(this, SignedSuccessActivity.class).putExtra(Keys.IntentKeys.keyBoolean, isOnlineMode));
            finish();
        }
    }

    /**
     * Unlike stopRecording, local mode deletes the recorded file here instead of saving it.
     * onKickedOut also comes through here.
     */
    private void cancelRecording() {
        if (isOnlineMode) {
            VideoCallManager.getInstance().hangUp();
            VideoCallManager.getInstance().removeListener(this);
        } else {
            localRecordSurface.toggleRecording();
            localRecordSurface.release();
            presenter.deleteVideoFile(localRecordSurface.getOutPutFilePath());
        }
        finish();
    }

    private void stopTimer() {
        if (recordTimerview != null)
            recordTimerview.stopTimer();
    }

    /**
     * The SDK surface is swapped for the recording surface. The output name combines the customer
     * id and the current milliseconds. For example, customer "C1" at 123456 ms gives
     * C1_123456.mp4, stored through AppUtils.getDcimFile.
     */
    private void prepareLocalRecording() {
        videoSuface.setVisibility(View.GONE);
        localRecordSurface.setVisibility(View.VISIBLE);
        // Registering here means onPrepared will start the actual recording once the surface is
        // ready.
        localRecordSurface.setRecordStausListener(this);
        final SignHelperData data = VideoCallManager.getInstance().getSignData();
        long currentTimeMillis = new Date().getTime();

        if (data != null) {
            String filename = data.getCustomerId() + "_" + String.valueOf(currentTimeMillis) + ".mp4";
            LogEvent event = new LogEvent();
            event.setAction("生成本地视频文件名");
            event.setDescpt("本地视频文件名:" + filename);
            LogHelper.log(event);
            File file = AppUtils.getDcimFile(filename);
            localRecordSurface.setOutPutFile(file);

        } else {
            LogEvent event = new LogEvent();
            event.setAction("错误");
            event.setDescpt("signHelper 为空");
            LogHelper.log(event);
            // Without sign data no file name can be built, so the screen reports an unknown error
            // and closes. initData still returns normally after this.
            ToastUtils.show(this, getString(R.string.unknown_error));
            finish();
        }
    }

    private void setupSignViews() {
        // The record_sign button is shown only when a signed document exists. Without it, the
        // first button left in the row loses its left margin so that it sits flush.
        recordSign.setVisibility(presenter.showSignedDoc() ? View.VISIBLE : View.GONE);
        if (isOnlineMode) {
            if (!presenter.showSignedDoc()) {
                //当签名控制按钮都关闭时，翻转摄像头按钮向左偏移
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) switchCamera.getLayoutParams();
                layoutParams.leftMargin = 0;
                switchCamera.setLayoutParams(layoutParams);
            }
        } else {
            if (!presenter.showSignedDoc()) {
                //当签名控制按钮都关闭时，取消录制按钮向左偏移
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recordCancel.getLayoutParams();
                layoutParams.leftMargin = 0;
                recordCancel.setLayoutParams(layoutParams);
            }
        }
        //生成二维码图片
        presenter.generaterQrCodeBitmap(qrcodeView, image_code);
    }

    // 生成二维码后的回调
    @Override
    public void onQrCodeCreated(final Bitmap bitmap, final String label) {
        // The view work is posted to the UI thread, so the callback may arrive on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    qrcodeShown = true;
                    final SignHelperData signData = VideoCallManager.getInstance().getSignData();
                    if (signData != null) {
                        qrcodeView.setQrcodeTitle(signData.getQrCodeEnlargeText());
                        qrcodeView.showZoomHint();
                    }
                    qrcodeView.setQrcodeBitmap(bitmap);
                    image_code.setImageBitmap(bitmap);
                    // The offset is measured from the current on-screen positions of both views.
                    // The large view is then shrunk toward the thumbnail, leaving only image_code
                    // showing.
                    calculateQrOffset();
                    animateQrcodeOut();
                    qrcodeView.setVisibility(View.GONE);
                } else {
                    // With no bitmap, both QR views are hidden.
                    qrcodeShown = false;
                    image_code.setVisibility(View.GONE);
                    qrcodeView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSignedFileChecked(boolean hasSigned) {
        if (hasSigned) {
            finishSign();
        } else {
            showToast(getString(R.string.signed_not_finished));
        }

    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * 本地视频保存数据库
     */
    private void saveVideo() {
        // Pairs the start time from startRecording with the path of the current output file.
        presenter.saveVideo(recordTime, localRecordSurface.getOutPutFilePath());
    }

    private void showCompleteDialog() {
        new MaterialDialog.Builder(this).title(R.string.hint)
                .content(R.string.sure_complete_record)
                .positiveText(R.string.ensure)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.descpt_textcolor)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // When a document must be signed, completion waits for the presenter's
                        // check through onSignedFileChecked. Otherwise it finishes at once.
                        if (presenter.showSignedDoc()) {
                            presenter.querySignedFile();
                        } else {
                            finishSign();//直接确认已完成签名
                        }
                    }
                }).build().show();
    }

    private void showCancelDialog() {
        new MaterialDialog.Builder(this).title(R.string.hint)
                .content(R.string.sure_cancel_record)
                .positiveText(R.string.ensure)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.descpt_textcolor)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        cancelRecording();
                    }
                }).build().show();
    }

    // 音视频回调开始
    @Override
    public void onRemoteHangUp() {
        // The listener is removed before hangUp, and finish() runs before onStop. As a result,
        // stopRecording's isFinishing guard skips a second hang-up.
        ToastUtils.show(this, getString(R.string.remote_hangup));
        VideoCallManager.getInstance().removeListener(this);
        VideoCallManager.getInstance().hangUp();
        finish();
    }

    @Override
    public void onKickedOut() {
        ToastUtils.show(this, getString(R.string.been_kickout));
        // Uses cancelRecording, so in local mode the file is deleted rather than saved.
        cancelRecording();
    }

    @Override
    public void onConnectionLost() {
        ToastUtils.show(this, getString(R.string.network_error));
        // Same teardown as onRemoteHangUp, with a network error message instead.
        VideoCallManager.getInstance().removeListener(this);
        VideoCallManager.getInstance().hangUp();
        finish();
    }
    // 音视频回调结束

    // 本地视频录制
    @Override
    public void onStarted() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onPrepared() {
        localRecordSurface.toggleRecording();
    }

    @Override
    public void onSignFinished() {
        startActivity(new Intent(this, SignedSuccessActivity.class).putExtra(Keys.IntentKeys.keyBoolean, isOnlineMode));
        finish();

    }

    @Override
    public void onSignFinishFailed() {
        showQuitRerecordDialog();
    }
    // 本地视频录制

    public void showQuitRerecordDialog() {
        new MaterialDialog.Builder(this).title(R.string.hint)
                .content(R.string.quit_and_rerecord)
                .positiveText(R.string.ensure)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.descpt_textcolor)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        if (isOnlineMode) {
                            VideoCallManager.getInstance().removeListener(RecordingSignActivity.this);
                            VideoCallManager.getInstance().hangUp();
                            finish();
                        }
                    }
                }).build().show();
    }

    @OnClick({R.id.record_cancel, R.id.record_sign, R.id.record_complete,
            R.id.switch_camera, R.id.qrcode_view, R.id.image_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.switch_camera:
                // Camera switching goes through the call manager, so it does nothing in local
                // mode.
                if (isOnlineMode) {
                    VideoCallManager.getInstance().switchCamera();
                }
                break;
            case R.id.record_sign:
                toggleControls();
                break;
            case R.id.record_cancel:
                showCancelDialog();
                break;
            case R.id.record_complete:
                showCompleteDialog();
                break;
            case R.id.qrcode_view:
                animateQrcodeOut();
                break;
            case R.id.image_code:
                animateQrcodeIn();
                // The view is made visible after the grow animation starts, so it appears at scale
                // 0 and grows into place.
                qrcodeView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The view moves from its current translation by the stored offset while scaling from 1 to 0,
     * for animDuration milliseconds.
     */
    public void animateQrcodeOut() {
        //QrcodeView初始位置，向image_code位置移动
        float translationX = qrcodeView.getTranslationX();
        float translationY = qrcodeView.getTranslationY();

        ObjectAnimator animX = ObjectAnimator.ofFloat(qrcodeView, "translationX",
                new float[]{translationX, translationX + qrOffsetX});
        ObjectAnimator animY = ObjectAnimator.ofFloat(qrcodeView, "translationY",
                new float[]{translationY, translationY + qrOffsetY});
        ObjectAnimator animWidth = ObjectAnimator.ofFloat(qrcodeView, "scaleX",
                new float[]{1f, 0});
        ObjectAnimator animHeight = ObjectAnimator.ofFloat(qrcodeView, "scaleY",
                new float[]{1f, 0});

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animX, animY, animWidth, animHeight);
        set.setDuration(animDuration);
        set.start();

        //动画播放完毕后隐藏QrcodeView
        Handler handler = new Handler();
        // The view is hidden after the same delay as the animation length, so it disappears only
        // once it has shrunk.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                qrcodeView.setVisibility(View.GONE);
            }
        }, animDuration);
    }

    /**
     * The offset is the difference between the screen centres of the two views. For example,
     * qrcodeView at (100,200) sized 400x400 has its centre at (300,400). image_code at (600,50)
     * sized 100x100 has its centre at (650,100). That gives qrOffsetX 350 and qrOffsetY -300.
     * Integer division drops half a pixel for odd sizes. The views must already be laid out, or
     * the sizes read as zero.
     */
    public void calculateQrOffset() {
        int viewHeight = qrcodeView.getHeight();
        int viewWidth = qrcodeView.getWidth();
        int[] location1 = new int[2];
        qrcodeView.getLocationOnScreen(location1);
        int centerX = location1[0] + (viewWidth / 2);
        int centerY = location1[1] + (viewHeight / 2);

        int viewHeight2 = image_code.getHeight();
        int viewWidth2 = image_code.getWidth();
        int[] location2 = new int[2];
        image_code.getLocationOnScreen(location2);
        int centerX2 = location2[0] + (viewWidth2 / 2);
        int centerY2 = location2[1] + (viewHeight2 / 2);

        int offsetX = centerX2 - centerX;
        int offsetY = centerY2 - centerY;
        qrOffsetX = offsetX;
        qrOffsetY = offsetY;
    }

    /**
     * The reverse of animateQrcodeOut: the view grows from scale 0 at the thumbnail offset. Its
     * end translation is taken from image_code's translation, not qrcodeView's.
     */
    public void animateQrcodeIn() {
        //QrcodeView从image_code位置移动到初始位置
        float translationX = image_code.getTranslationX();
        float translationY = image_code.getTranslationY();

        ObjectAnimator animX = ObjectAnimator.ofFloat(qrcodeView, "translationX",
                new float[]{qrOffsetX, translationX});
        ObjectAnimator animY = ObjectAnimator.ofFloat(qrcodeView, "translationY",
                new float[]{qrOffsetY, translationY});
        ObjectAnimator animWidth = ObjectAnimator.ofFloat(qrcodeView, "scaleX",
                new float[]{0, 1f});
        ObjectAnimator animHeight = ObjectAnimator.ofFloat(qrcodeView, "scaleY",
                new float[]{0, 1f});

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animX, animY, animWidth, animHeight);
        set.setDuration(animDuration);
        set.start();

    }

}

/*
 * Reads a code either from the live camera view, handled by CaptureManager, or from one picture
 * picked from the album through TakePhoto. CaptureManager needs every lifecycle call this activity
 * receives. The picker result arrives in onActivityResult and then reaches takeSuccess. A picked
 * image is decoded on a worker thread. Success ends the activity with the text under the extra
 * "result", while failure shows a hint through failHandler.
 */
package com.dortario.jinfu.common.scan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.kevin.library.util.ToastUtils;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.scan.barcode.BarcodeDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan activity using the {@link DecoratedBarcodeView} with a custom layout.
 */
public class CustomScanActivity extends BaseTitleActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.dbv_custom)
    DecoratedBarcodeView dbvCustom;
    private CaptureManager captureHelper;
    private TakePhoto takePhoto;
    private InvokeParam pendingRequest;
    /**
     * The handler is created while the activity is constructed on the main thread, so messages
     * posted from the decode thread show the toast there. The message content itself is ignored.
     */
    Handler failHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtils.show(getActivityContext(), getResources().getString(R.string.hint_not_see_code));
        }
    };
    @Override
    protected void onRightLayoutClick() {
        // Asks for at most one picture. The call goes through the proxy from getTakePhoto, so the
        // permission check in invoke runs first.
        getTakePhoto().onPickMultiple(1);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_scan;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The manager takes its settings from the launching intent and the saved state, and
        // decode() starts looking for a code in the camera view.
        captureHelper = new CaptureManager(this, dbvCustom);
        captureHelper.initializeFromIntent(getIntent(), savedInstanceState);
        captureHelper.decode();
        setTitle(getResources().getString(R.string.code));
        setRightText(getResources().getString(R.string.album));
        setTitleColor(getResources().getColor(R.color.white));
        setRightTextColor(getResources().getColor(R.color.white));
        setTitleBarBackground(getResources().getColor(R.color.black));
        setLeftButtonIcon(R.mipmap.back_white);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees the result first, which is how a picked image reaches takeSuccess.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Camera work follows the activity lifecycle: the manager is paused, resumed, destroyed and
     * saved together with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        captureHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureHelper.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureHelper.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureHelper.onSaveInstanceState(outState);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance at each key, and only keys it does not consume
        // fall through to the default handling.
        return dbvCustom.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
    @Override
    public void takeSuccess(TResult rawResult) {
        try{
            showWaitDialog();
            List<String> paths = new ArrayList<>();
            // Only the original path of each picked image is collected.
            for (TImage image : rawResult.getImages()) {
               paths.add(image.getOriginalPath());
            }
            // Only the first path is decoded. An empty list throws here and reaches the catch,
            // which shows the same hint as a failed decode.
            decodeAsync(paths.get(0), new ScanResultCallback() {
                @Override
                public void onSuccess(String result) {
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                @Override
                public void onFailure() {
                // This callback runs on the decode thread, so the toast is posted to failHandler
                // instead of being shown here.
                failHandler.sendEmptyMessage(0);
                }
            });
            // The dialog is dismissed right after the thread starts, not when decoding ends.
            dismissWaitDialog();
        }catch (Exception e){
            dismissWaitDialog();
            ToastUtils.show(getActivityContext(), getResources().getString(R.string.hint_not_see_code));
        }
    }

    /**
     * A failed or cancelled pick shows nothing and leaves the camera scanner running.
     */
    @Override
    public void takeFail(TResult rawResult, String path) {

    }

    @Override
    public void takeCancel() {

    }
    //图片解析成二维码
    private void decodeAsync(final String path, final ScanResultCallback callback) {
        // Null or empty decoded text and any exception thrown by the decoder both end in
        // onFailure. The outer catch reports a thread that could not be started the same way.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String decodedContent = BarcodeDecoder.decodeFromPath(path);
                        if (TextUtils.isEmpty(decodedContent)) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(decodedContent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }
    /**
     * Lets decodeAsync report back to takeSuccess. Its methods are called from the worker thread,
     * except when that thread fails to start.
     */
    private interface ScanResultCallback {
        void onSuccess(String result);

        void onFailure();
    }
    /**
     * Built lazily once. The proxy from TakePhotoInvocationHandler routes each TakePhoto call
     * through invoke, so permissions are checked before the picker opens, and this activity
     * receives the results as the listener.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam pendingRequest) {
        // A WAIT decision means permission is being requested. The request is kept so that
        // onRequestPermissionsResult can pass it back once the user answers.
        PermissionManager.TPermissionType decision = PermissionManager.checkPermission(
                TContextWrap.of(this),
                pendingRequest.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(decision)) {
            this.pendingRequest = pendingRequest;
        }
        return decision;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The user's answer becomes a decision, which is handed to handlePermissionsResult
        // together with the stored request.
        PermissionManager.TPermissionType decision = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(
                this,
                decision,
                pendingRequest,
                this);
    }

}

package com.dortario.jinfu.common.scan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.c.h;
import com.b.a.c.j;
import com.b.a.d.c_2;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.kevin.library.util.ToastUtils;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.scan.barcode.BarcodeDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan activity using the {@link DecoratedBarcodeView} with a custom layout.
 */
public class CustomScanActivity extends BaseTitleActivity implements com.b.a.a.a_2.a_3, com.b.a.d.a_2 {
    @BindView(R.id.dbv_custom)
    DecoratedBarcodeView dbvCustom;
    private CaptureManager captureHelper;
    private com.b.a.a.a_2 scanManager;
    private com.b.a.c.b_2 pendingRequest;
    /**
     * The handler is created with the activity on the main thread, so a message posted from the
     * decode thread is handled on the UI thread, where the toast can be shown.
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
        // onNext2 creates the manager once and caches it in scanManager, so both calls here return
        // the same instance.
        com.b.a.a.a_2 fileScanManager=onNext2();
        scanManager=fileScanManager;
        onNext2().a(1);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_scan;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        captureHelper = new CaptureManager(this, dbvCustom);
        captureHelper.initializeFromIntent(getIntent(), savedInstanceState);
        captureHelper.b();
        setTitle(getResources().getString(R.string.code));
        setRightText(getResources().getString(R.string.album));
        setTitleColor(getResources().getColor(R.color.white));
        setRightTextColor(getResources().getColor(R.color.white));
        setTitleBarBackground(getResources().getColor(R.color.black));
        setLeftButtonIcon(R.mipmap.back_white);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the same cached manager that onRightLayoutClick used.
        onNext2().a(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureHelper.d();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureHelper.c();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureHelper.e();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureHelper.onSaveInstanceState(outState);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view handles key presses first; keys it does not handle go to the activity.
        return dbvCustom.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
    @Override
    public void a(com.b.a.c.j rawResult) {
        try{
            showWaitDialog();
            List<String> strings = new ArrayList<>();
            for (h barcodeFormat : rawResult.a()) {
               strings.add(barcodeFormat.a());
            }
            // Only the first string is decoded. An empty list throws here and reaches the catch,
            // which shows the same hint as a failed decode.
            decodeAsync(strings.get(0), new ScanResultCallback() {
                @Override
                public void onSuccess(String result) {
                    Intent intent = new Intent();
                    // The decoded text is returned to the caller under the "result" extra with
                    // RESULT_OK.
                    intent.putExtra("result", result);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                @Override
                public void onFailure() {
                // This runs on the decode thread, so the toast is posted to failHandler.
                failHandler.sendEmptyMessage(0);
                }
            });
            // The dialog is dismissed once the thread has started, not when decoding finishes.
            dismissWaitDialog();
        }catch (Exception e){
            dismissWaitDialog();
            ToastUtils.show(getActivityContext(), getResources().getString(R.string.hint_not_see_code));
        }
    }

    @Override
    public void a(j rawResult, String path) {

    }

    @Override
    public void q_() {

    }
    //图片解析成二维码
    private void decodeAsync(final String path, final ScanResultCallback callback) {
        // The outer catch covers only creating and starting the thread. Decode errors are caught
        // inside run, so onFailure is called once either way.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String decodedContent = BarcodeDecoder.decodeFromPath(path);
                        // Null or empty decoded text counts as a failure.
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
    private interface ScanResultCallback {
        void onSuccess(String result);

        void onFailure();
    }
    public com.b.a.a.a_2 onNext2() {
        if (scanManager == null) {
            scanManager = (com.b.a.a.a_2) c_2.a(this)
                    .a(new com.b.a.a.b_2(this, this));
        }
        return scanManager;
    }
    @Override
    public com.b.a.d.b_2.b_3 a(com.b.a.c.b_2 pendingRequest) {
        com.b.a.d.b_2.b_3 decision = com.b.a.d.b_2.a(
                com.b.a.c.e_2.a(this),
                pendingRequest.b());
        // Only a WAIT decision stores the request, so onRequestPermissionsResult can pass it on
        // later. Other decisions leave the stored value unchanged.
        if (com.b.a.d.b_2.b_3.WAIT.equals(decision)) {
            this.pendingRequest = pendingRequest;
        }
        return decision;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This passes the request kept in the WAIT branch, which is null if none was kept.
        com.b.a.d.b_2.b_3 decision = com.b.a.d.b_2.a(requestCode, permissions, grantResults);
        com.b.a.d.b_2.a(
                this,
                decision,
                pendingRequest,
                this);
    }

}

/*
 * Requires a face or voiceprint check of the logged-in user before opening the screen chosen by
 * the int intent extra, then finishes. The face path runs a liveness screen for request 0, saves
 * the returned image, and gives it to a FaceVerifier whose callbacks drive the wait dialog, show
 * the captured frame and, on success, call openTarget. The voice path opens SoundDetectActivity in
 * mode 1 for request 1 when the user has a registered voice, and opens the target on RESULT_OK;
 * otherwise it offers registration in mode 0. Greenrobot EventBus events refresh the voice button
 * label.
 */
package com.dortario.jinfu.ffsignature.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kevin.library.log.LogHelper;
import com.kevin.library.permission.PermissionCallback;
import com.kevin.library.permission.PermissionHelper;
import com.kevin.library.util.Logger;
import com.kevin.library.util.ToastUtils;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.WebActivity;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.http.UrlHelper;
import com.dortario.jinfu.common.bean.EventBusBean;
import com.dortario.jinfu.common.bean.PCUser;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.util.ui.FaceVerifier;
import com.dortario.jinfu.into_piece.view.IntoPieceActivity;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import org.greenrobot.eventbus.Subscribe;

public class CustomerManagerVerifyActivity extends BaseTitleActivity  implements FaceVerifier.FaceVerifyCallback {

    @BindView(R.id.face_detect_btn)
    Button faceDetectBtn;

    @BindView(R.id.sound_fingerprint_btn)
    Button soundFingerprintBtn;

    @BindView(R.id.face_img)
    ImageView faceImg;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;


    /**
     * These are values of the int intent extra. openTarget routes 0, 1 and 3 explicitly; any other
     * value opens the contract web page.
     */
    public static int TYPE_SIGN_ACTION_LIST = 0;
    public static int TYPE_SIGN_VIDEOS = 1;
    public static int TYPE_WEB_CONTRACT = 2;
    public static int TYPE_INTO_PIECE = 3;
    /**
     * Falls back to the action list when the extra is missing; it is read once in initData and
     * used by openTarget and the progress bar choice.
     */
    public int verifyType = TYPE_SIGN_ACTION_LIST;
    /**
     * Built in initVerifier; onActivityResult skips the face comparison if it is still null.
     */
    FaceVerifier verifier = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customermanagerverify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        setTitle(getString(R.string.customer_manager_verify));
        verifyType = getIntent().getIntExtra(Keys.IntentKeys.keyInt,TYPE_SIGN_ACTION_LIST);
        // The progress bar stays visible for the action list, into-piece and any unrecognised
        // type; only the videos and web contract types hide it.
        if (verifyType == TYPE_SIGN_VIDEOS || verifyType == TYPE_WEB_CONTRACT) {
            progressBar.setVisibility(View.GONE);
        }
        initVerifier();
        // Registered here and unregistered in onDestroy, so label refreshes can also arrive while
        // the activity is stopped in the background.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        updateSoundButton();

    }

    @Subscribe
    public void onEvent(EventBusBean event) {
        Logger.d("sound detect");
        // Only sound-detect events refresh the label; other types are ignored.
        if (event.eventBusType.equals(EventBusBean.TYPE_SOUNDDETECT)) {
            updateSoundButton();
        }
    }

    /**
     * Without a logged-in user the verifier gets no name or ID number; the face button refuses to
     * start in that case anyway.
     */
    private void initVerifier() {
        verifier = new FaceVerifier(this);
        verifier.setCallback(this);
        PCUser user = UserSession.getInstance().getUser();
        if (user != null) {
            verifier.setName(user.getDisplayName());
            verifier.setIdNumber(user.getIdNumber());
        }
    }

    /**
     * The label reflects the registration state as of the last call, while the click handler
     * re-reads the user before choosing verify or register.
     */
    private void updateSoundButton() {
        PCUser user = UserSession.getInstance().getUser();
        if (user != null && user.isSoundRegistered()) {
            soundFingerprintBtn.setText(getString(R.string.sound_fingerprint_detect));
        } else {
            soundFingerprintBtn.setText(getString(R.string.sound_record_not_finish));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.face_detect_btn, R.id.sound_fingerprint_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.face_detect_btn:
                PCUser pcUser = UserSession.getInstance().getUser();
                // All three must be present, so a user with a display name but an empty ID number
                // gets the illegal-identity toast and no liveness screen.
                if (pcUser == null || TextUtils.isEmpty(pcUser.getDisplayName()) || TextUtils.isEmpty(pcUser.getIdNumber())) {
                    ToastUtils.showLong(this, getString(R.string.illegal_identify));
                } else {

                    PermissionHelper.requestForFaceDetect(this, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent verify = new Intent(CustomerManagerVerifyActivity.this,
                                    MotionLivenessActivity.class);
                            verify.putExtra("extra_voice", true);
                            startActivityForResult(verify, 0);
                        }
                    });
                }
                break;

            case R.id.sound_fingerprint_btn:
                PermissionHelper.requestForSoundRecord(this, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        PCUser user = UserSession.getInstance().getUser();
                        // Registration is re-read after the permission grant, so an out-of-date
                        // label does not pick the wrong path.
                        if (user != null && user.isSoundRegistered()) {
                            Intent verifyIntent = new Intent(CustomerManagerVerifyActivity.this,SoundDetectActivity.class);
                            // Mode 1 verifies and reports back under request 1, which is what
                            // leads to openTarget.
                            verifyIntent.putExtra(Keys.IntentKeys.keyInt,1);
                            startActivityForResult(verifyIntent,1);
                        } else {
                            new MaterialDialog.Builder(CustomerManagerVerifyActivity.this)
                                    .title(R.string.hint)
                                    .content(R.string.to_register_sound)
                                    .positiveText(R.string.ensure)
                                    .negativeText(R.string.cancel)
                                    .negativeColorRes(R.color.descpt_textcolor)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            // Registration uses mode 0 and plain startActivity, so
                                            // finishing it never opens the target; the user must
                                            // tap the button again to verify.
                                            Intent registerIntent = new Intent(CustomerManagerVerifyActivity.this, SoundDetectActivity.class);
                                            registerIntent.putExtra(Keys.IntentKeys.keyInt, 0);
                                            startActivity(registerIntent);
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Each branch finishes after launching, so back from the opened screen does not return to
     * verification. For example, type 2 or an unknown value such as 7 opens the contract page.
     */
    public void openTarget() {
        if (verifyType == TYPE_SIGN_ACTION_LIST) {
            startActivity(new Intent(this,FFSignActionListActivity.class));
            finish();
        } else if (verifyType == TYPE_SIGN_VIDEOS) {
            startActivity(new Intent(this,FFSignVideosActivity.class));
            finish();
        } else if (verifyType == TYPE_INTO_PIECE) {
            startActivity(new Intent(this,IntoPieceActivity.class));
            finish();
        } else {
            WebActivity.start(this,UrlHelper.getContractUrl(),getString(R.string.contract),true);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the voiceprint result and request 0 the liveness result; no other request
        // codes are handled.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                LogHelper.logThirdPart("SOUND_DETECT", "SUCCESS", "200", "");
                openTarget();

            } else {
                LogHelper.logThirdPart("SOUND_DETECT", "FAILED", "-1", "声纹识别失败");
            }

        } else if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                LogHelper.logThirdPart("FACE_DETECT", "SUCCESS", "200", "");
                // The liveness image arrives as a Bitmap extra; it is saved through AppUtils and
                // the result is given to the verifier, whose outcome comes back through the
                // callbacks below rather than here.
                if (verifier != null)
                    verifier.startLivenessVerify(AppUtils.saveFaceImage((Bitmap) data.getParcelableExtra("extra_image")));
            } else {
                // Result code 6 is reported as an expired licence; every other non-OK code gets
                // the generic detection failure.
                if (resultCode == 6) {
                    ToastUtils.showLong(CustomerManagerVerifyActivity.this, getString(R.string.license_expired));
                    LogHelper.logThirdPart("FACE_DETECT", "FAILED", String.valueOf(resultCode), "license 过期");
                } else {
                    ToastUtils.showLong(CustomerManagerVerifyActivity.this, getString(R.string.detect_failed));
                    LogHelper.logThirdPart("FACE_DETECT", "FAILED", String.valueOf(resultCode), "识别失败");
                }
            }
        }
    }

    @Override
    public void onFrameCaptured(Bitmap bm) {
        faceImg.setImageBitmap(bm);
    }

    /**
     * Request start and end bracket the wait dialog around the verifier's request.
     */
    @Override
    public void onRequestStart() {
        showWaitDialog();
    }

    @Override
    public void onRequestEnd() {
        dismissWaitDialog();
    }

    /**
     * A successful face comparison is the only path from the face button to openTarget.
     */
    @Override
    public void onVerifySuccess() {
        openTarget();
    }

    @Override
    public void onScoreBelowThreshold(float score) {
        LogHelper.logThirdPart("FACE_DETECT",  "FAILED", "-1", "检测到相似度为：" + score);
        ToastUtils.show(this, getString(R.string.verify_failed));
    }

    @Override
    public void onError(int code) {
        ToastUtils.show(CustomerManagerVerifyActivity.this, "检测失败，可尝试声纹验证");
        LogHelper.logThirdPart("FACE_DETECT",  "FAILED", String.valueOf(code), "检测失败，可尝试声纹验证");
    }

}

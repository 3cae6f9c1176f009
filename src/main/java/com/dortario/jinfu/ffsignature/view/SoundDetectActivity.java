/*
 * Drives voiceprint enrollment or verification through a push-to-talk button; an intent extra
 * picks the mode (0 enroll, 1 verify). For enrollment it first downloads a digit password from the
 * engine and splits it into groups, showing one group per pass. It then streams microphone PCM
 * into one enroll session until the engine reports every pass accepted, marks the user registered,
 * posts an event and closes. For verification it makes an 8-digit password locally and streams a
 * recording into a verify session, returning RESULT_OK when accepted. The processing and recording
 * flags tie button presses to one open engine session, and the listener callbacks dismiss the wait
 * dialog that onRelease or downloadPassword shows.
 */
package com.dortario.jinfu.ffsignature.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.record.PcmRecorder;
import com.iflytek.cloud.util.VerifierUtil;
import com.kevin.library.util.Logger;
import com.kevin.library.util.ToastUtils;
import com.kevin.library.log.LogHelper;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.bean.EventBusBean;
import com.dortario.jinfu.common.bean.PCUser;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.util.VoiceprintVerifier;
import com.dortario.jinfu.common.widget.WaveButton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声纹注册 声纹验证
 */

public class SoundDetectActivity extends BaseTitleActivity implements WaveButton.WaveListener {
    @BindView(R.id.record_button)
    WaveButton recordButton;
    @BindView(R.id.password_textview)
    TextView passwordTextview;
    @BindView(R.id.record_hint)
    TextView recordHint;
    @BindView(R.id.msg_textview)
    TextView msgTextview;

    /**
     * Sent as pwdt in every request; only value 3 is handled by the download listener, which reads
     * num_pwd from the result.
     */
    private int passwordType = 3;//密码类型，对应pwdt参数
    private String authId;
    /**
     * The whole enrollment password as the groups joined by '-', sent as ptxt while enrolling;
     * null when a download result had no num_pwd.
     */
    private String numberPassword = "";
    private String verifyPassword = "";

    /**
     * The password groups in order, where entry i is shown for pass i+1; stays null until a
     * download succeeds, and onPress uses that to start a download instead of recording.
     */
    private String[] passwordNumbers;
    private int mode = 0; // 当前模式，区分声纹注册和声纹验证  0表示注册，1表示验证
    /**
     * True from the press that opens an engine session until that session ends; while true,
     * further presses only restart the recorder and write into the same session.
     */
    private boolean processing = false; // 正在进行写入操作
    private boolean recording = false;//正在录音

    private PcmRecorder recorder;
    private IdentityVerifier verifier;
    /**
     * Sample rate in Hz for every PcmRecorder created in onPress.
     */
    private final int sampleRate = 16000;

    /**
     * Receives the downloaded password; for passwordType 3 it turns the num_pwd JSON array into
     * the dashed string and the group array.
     */
    private IdentityListener downloadListener = new IdentityListener() {

        @Override
        public void onResult(IdentityResult result, boolean isLast) {
            dismissWaitDialog();
            switch (passwordType) {
                case 3:
                    StringBuffer numberString = new StringBuffer();
                    try {
                        JSONObject obj = new JSONObject(result.getResultString());
                        // Without num_pwd the password is cleared and the break leaves the switch,
                        // not just the try, so no prompt is changed.
                        if (!obj.has("num_pwd")) {
                            numberPassword = null;
                            break;
                        }
                        // 获取服务器返回密码
                        JSONArray groups = obj.optJSONArray("num_pwd");
                        // Joins the groups with '-': for groups a, b, c the string is "a-b-c",
                        // which the split below turns back into {a, b, c}.
                        numberString.append(groups.get(0));
                        for (int i = 1; i < groups.length(); i++) {
                            numberString.append("-" + groups.get(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    numberPassword = numberString.toString();
                    passwordNumbers = numberPassword.split("-");//分割后的数字，记录交给用户读的位置

                    Logger.debug("SoundDetectActivity", "numbers:" + numberPassword);
                    // Starts the prompt at pass 1 of 5 and shows the first group.
                    msgTextview.setText("请录入第1遍，共5遍");
                    passwordTextview.setText(passwordNumbers[0]);

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        /**
         * 密码下载失败
         */
        @Override
        public void onError(SpeechError error) {
            // A failed download is not retried here, so the screen logs, toasts and closes.
            dismissWaitDialog();
            recording = false;
            LogHelper.logThirdPart("SOUND_DETECT", "FAILED", "-1", "密码下载失败");
            Logger.debug("SoundDetectActivity", getString(R.string.password_download_failed));
            ToastUtils.show(SoundDetectActivity.this, getString(R.string.password_download_failed));
            finish();
        }

    };

    /**
     * 麦克风录音返回字节数组
     */
    private PcmRecorder.PcmRecordListener recordListener = new PcmRecorder.PcmRecordListener() {

        @Override
        public void onRecordStarted(boolean success) {
        }

        @Override
        public void onRecordReleased() {
        }

        // Forwards each recorded chunk to the open engine session with the parameters for the
        // current mode: enrollment adds rgn=5 for five passes and sends the whole dashed password
        // as ptxt, while verification sends the locally generated digits.
        @Override
        public void onRecordBuffer(byte[] buffer, int offset, int length) {
            StringBuffer params = new StringBuffer();
            switch (mode) {
                case 0:
                    params.append("rgn=5,");
                    params.append("ptxt=" + numberPassword + ",");
                    params.append("pwdt=" + passwordType + ",");
                    verifier.writeData("ivp", params.toString(), buffer, 0, length);

                    break;
                case 1:
                    params.append("ptxt=" + verifyPassword + ",");
                    params.append("pwdt=" + passwordType + ",");
                    verifier.writeData("ivp", params.toString(), buffer, 0, length);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(SpeechError error) {
        }
    };

    /**
     * 声纹注册监听器。
     */
    private IdentityListener enrollListener = new IdentityListener() {

        // Handles one enroll result: ret 0 means the pass was accepted, suc counts accepted passes
        // and rgn the number required.
        @Override
        public void onResult(IdentityResult result, boolean islast) {
            Log.d("SoundDetectActivity", result.getResultString());
            dismissWaitDialog();

            try {
                JSONObject object = new JSONObject(result.getResultString());
                int ret = object.getInt("ret");
                if (ret == 0) {
                    int suc = Integer.parseInt(object.optString("suc"));
                    int count = Integer.parseInt(object.optString("rgn"));
                    // All passes are done, so the recorder stops, the cached user is marked
                    // registered, a TYPE_SOUNDDETECT event is posted for other screens and this
                    // one closes.
                    if (suc == count) {
                        LogHelper.logThirdPart("SOUND_DETECT", "SUCCESS", "200", "注册成功");
                        ToastUtils.show(SoundDetectActivity.this, getString(R.string.register_success));
                        recording = false;
                        processing = false;
                        recorder.stopRecord(true);

                        //已经注册过声纹
                        PCUser user = UserSession.getInstance().getUser();
                        if (user != null) {
                            user.setSoundRegistered(true);
                        }
                        //发送事件通知，退出本页
                        Logger.debug("sound register eventbus post");
                        EventBusBean eventBusMessage = new EventBusBean();
                        eventBusMessage.eventBusType = EventBusBean.TYPE_SOUNDDETECT;
                        EventBus.getDefault().post(eventBusMessage);
                        finish();
                    } else {
                        //数字未录完，提示继续录入
                        int next = suc + 1;
                        LogHelper.logThirdPart("SOUND_DETECT", "SUCCESS", "200", "第" + suc + "遍录入成功");

                        msgTextview.setText("第" + suc + "遍录入成功，请录入第" + next + "遍（共5遍）");
                        passwordTextview.setText(passwordNumbers[next - 1]);
                    }
                } else {
                    // A non-zero ret is turned into a readable message and shown; the flags are
                    // left as they are.
                    String errorMessage = VoiceprintVerifier.getInstance().getErrorMessage(ret, SoundDetectActivity.this);
                    LogHelper.logThirdPart("SOUND_DETECT", "FAILED", "-1", errorMessage);
                    ToastUtils.show(SoundDetectActivity.this, errorMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

            // Any engine event also closes the wait dialog.
            dismissWaitDialog();

        }

        @Override
        public void onError(SpeechError error) {
            // An engine error ends enrollment: the error-code suffix is cut from the toast text
            // and the screen closes.
            processing = false;

            dismissWaitDialog();
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("注册失败！\n");
            stringBuffer.append("错误信息：" + error.getPlainDescription(true) + "\n");
            LogHelper.logThirdPart("SOUND_DETECT", "FAILED", "-1", "注册错误信息：" + error.getPlainDescription(true));

            ToastUtils.show(SoundDetectActivity.this, stripErrorCode(stringBuffer.toString()));
            finish();
        }
    };

    /**
     * Handles the single verify result: a decision of "accepted", in any case, returns RESULT_OK
     * to the caller and closes, while any other decision only toasts so the user can press again.
     */
    private IdentityListener verifyListener = new IdentityListener() {

        @Override
        public void onResult(IdentityResult result, boolean islast) {
            Log.d("SoundDetectActivity", "verify:" + result.getResultString());
            dismissWaitDialog();

            try {
                JSONObject object = new JSONObject(result.getResultString());
                String decision = object.getString("decision");
                if ("accepted".equalsIgnoreCase(decision)) {

                    LogHelper.logThirdPart("SOUND_DETECT", "SUCCESS", "200", "验证通过");

                    ToastUtils.show(SoundDetectActivity.this, getString(R.string.verify_success));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    LogHelper.logThirdPart("SOUND_DETECT", "FAILED", "-1", "验证失败");

                    ToastUtils.show(SoundDetectActivity.this, getString(R.string.verify_failed));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Cleared after every result, including a JSON error, so the next press opens a new
            // verify session.
            processing = false;
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            dismissWaitDialog();
        }

        @Override
        public void onError(SpeechError error) {
            // An engine error ends verification; both flags are cleared and the screen closes with
            // the error text minus its code suffix.
            processing = false;
            recording = false;
            dismissWaitDialog();

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("验证失败！\n");
            stringBuffer.append("错误信息：" + stripErrorCode(error.getPlainDescription(true)) + "\n");

            ToastUtils.show(SoundDetectActivity.this, stringBuffer.toString());
            LogHelper.logThirdPart("SOUND_DETECT", "FAILED", "-1", "验证错误信息：" + error.getPlainDescription(true));

            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sounddetect;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be bound before setWaveListener, which uses recordButton.
        ButterKnife.bind(this);
        recordButton.setWaveListener(this);
        // The mode defaults to 0 (enroll) when the extra is absent.
        mode = getIntent().getIntExtra(Keys.IntentKeys.keyInt, 0);
        if (mode == 0) {
            setTitle(getString(R.string.sound_fingerprint_registe));
        } else {
            setTitle(getString(R.string.sound_fingerprint_verify));
        }
        initVerifier();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running engine session so no listener fires after the screen is gone, and
        // frees the microphone if an error closed the screen while the button was held.
        VoiceprintVerifier.getInstance().cancel();
        if (recorder != null) {
            recorder.stopRecord(true);
        }
    }

    /**
     * 进行初始化设置
     */
    private void initVerifier() {
        // Needs the shared engine to be ready, or the screen closes. Enrollment downloads its
        // password at once; verification makes an 8-digit password locally and shows it whole.
        if (VoiceprintVerifier.getInstance().isReady()) {
            verifier = VoiceprintVerifier.getInstance().getVerifier();
            if (mode == 0) {
                downloadPassword();
            } else {
                verifyPassword = VerifierUtil.generateNumberPassword(8);
                Logger.debug("SoundDetectActivity", "verify pwd:" + verifyPassword);
                passwordTextview.setText(verifyPassword);
            }
        } else {
            LogHelper.logThirdPart("SOUND_DETECT", "FAILED", "-1", "引擎初始化失败");

            ToastUtils.show(SoundDetectActivity.this, getString(R.string.sound_engin_init_failed));
            finish();
        }
    }

    //下载密码
    private void downloadPassword() {
        // Refreshes authId, cancels any running session and clears earlier params before
        // requesting the download; the result arrives in downloadListener, which closes the wait
        // dialog.
        authId = VoiceprintVerifier.getAuthId();
        Logger.debug("SoundDetectActivity", "authid:" + authId);
        showWaitDialog();

        verifier.cancel();
        verifier.setParameter("params", null);
        verifier.setParameter("scenes", "ivp");
        StringBuffer params = new StringBuffer();
        params.append("pwdt=" + passwordType + ",");
        verifier.execute("ivp", "download", params.toString(), downloadListener);
    }

    // 声纹注册
    private void startEnroll() {
        // 设置参数
        verifier.setParameter("params", null);
        // Opens an enroll session for authId; audio then comes from recordListener and results go
        // to enrollListener.
        verifier.setParameter("scenes", "ivp");
        verifier.setParameter("sst", "enroll");
        verifier.setParameter("auth_id", authId);
        verifier.startWorking(enrollListener);
    }

    //声纹验证
    private void startVerify() {
        // 设置参数
        verifier.setParameter("params", null);
        // Same as startEnroll but with sst=verify and vcm=sin, reporting to verifyListener.
        verifier.setParameter("scenes", "ivp");
        verifier.setParameter("sst", "verify");
        verifier.setParameter("vcm", "sin");
        verifier.setParameter("auth_id", authId);
        verifier.startWorking(verifyListener);
    }

    /**
     * Cuts the text at the first "(错误码", so "text(错误码…)" becomes "text"; text without it is
     * returned unchanged.
     */
    private String stripErrorCode(String errorDescription) {
        if (errorDescription.contains("(错误码")) {
            return errorDescription.substring(0, errorDescription.indexOf("(错误码"));
        }
        return errorDescription;
    }

    @Override
    public void onPress() {
        Logger.debug("SoundDetectActivity", "start record");
        // Read again on each press so the session uses the current auth id.
        authId = VoiceprintVerifier.getAuthId();
        if (!processing) {
            if (mode == 0) {
                //当前模式是注册
                //数字密码为空，说明没下载，先下载
                if (passwordNumbers == null) {
                    // No groups means no successful download yet, so this press starts one and
                    // records nothing.
                    downloadPassword();
                    return;
                }
                startEnroll();

            } else if (mode == 1) {
                //验证操作
                startVerify();
            }
            // Set after opening the session so later presses reuse it instead of opening another.
            processing = true;
            recording = true;
        }
        //开始录音
        if (recording) {
            try {
                // A new recorder is made on each press while recording is true; a SpeechError from
                // creating or starting it is only printed.
                recorder = new PcmRecorder(sampleRate, 40);
                recorder.startRecording(recordListener);
            } catch (SpeechError error) {
                error.printStackTrace();
            }
        }

    }

    @Override
    public void onRelease() {
        Logger.debug("SoundDetectActivity", "stop record");
        // Ends the audio for this pass so the engine can score it, stops the microphone, then
        // shows the wait dialog, which the listener's result, event or error callback dismisses.
        verifier.stopWrite("ivp");
        if (recorder != null) {
            recorder.stopRecord(true);
        }
        showWaitDialog();
    }
}

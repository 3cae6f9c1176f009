/*
 * Waits in a queue for a remote signing agent, then places the video call to that agent. initData
 * starts DeepStreamManager with the business ID and sets the ring to CONNECTING; after 3 s
 * timeoutTask and handler switch it to RING. The stream reports the queue position through
 * onDataCount, and onAccIdReceived acts only on the first agent account. That handler stops the
 * stream, logs in to VideoCallManager and installs a CallStateListener. The listener dials after
 * login and animates waiting dots. A busy agent is redialled every 20 s, up to 10 times, and an
 * accepted call opens RecordingSignActivity.
 */
package com.dortario.jinfu.ffsignature.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kevin.library.util.ToastUtils;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.bean.RemoteVideoAccount;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.avchat.CallEventListener;
import com.dortario.jinfu.common.avchat.VideoCallManager;
import com.dortario.jinfu.ffsignature.sdk.FFSignSdk;
import com.dortario.jinfu.ffsignature.sdk.SignRingController;
import com.dortario.jinfu.ffsignature.deepstream.DeepStreamManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 视频连接等待
 */
public class FFSignConnectionActivity extends BaseTitleActivity
        implements FFSignSdk.SignEventListener{
    @BindView(R.id.wait_content)
    TextView waitContent;

    /**
     * Holds either the dot animation or the pending redial timer; scheduleSeatRetry swaps one for
     * the other, and onDestroy unsubscribes whichever is current.
     */
    Subscriber subscription;
    /**
     * Counts busy replies handled so far; at 0 the user is asked whether to wait, and after that
     * redials are scheduled without asking.
     */
    int busyRetries = 0;
    /**
     * Comes from the intent; onAccIdReceived fills in seatAccId, which onCalleeAgree later passes
     * on.
     */
    RemoteVideoAccount account;
    /**
     * Tick counter for the dot animation; taken modulo 3 it chooses one, two or three dots.
     */
    int waitTicks = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ffsignconnection;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        setTitle(getString(R.string.starting_remote_sign));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        String bizId = null;
        if (intent != null) {
            // account and bizId stay null if the activity was started without an intent.
            account = intent.getParcelableExtra(Keys.IntentKeys.keyObject);
            bizId = intent.getStringExtra(Keys.IntentKeys.keyString);
        }
        SignRingController.getInstance(this).setState(SignRingController.RingState.CONNECTING);
        DeepStreamManager.getInstance().start(this, bizId, this);
        // After 3 s the runnable messages handler to start ringing. The runnable checks handler
        // for null, which onDestroy clears, so a run after destroy does nothing.
        new Handler().postDelayed(timeoutTask, 3000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ringing stops whenever the screen is no longer visible.
        SignRingController.getInstance(this).stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        timeoutTask = null;
        handler = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // onAccIdReceived already stops the stream once an agent is found, so it is stopped here
        // only if no agent arrived.
        if (!seatReady) {
            DeepStreamManager.getInstance().stop();
        }
        // Detaches the listener so call events no longer reach this finished activity.
        VideoCallManager.getInstance().setCallListener(null);
    }

    @Override
    protected void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving this screen also hangs up any call in progress.
        VideoCallManager.getInstance().hangUp();
    }

    private void startCallingDots() {
        subscription = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // Ticks 0, 1, 2, 3 show ".  ", ".. ", "...", ".  ", so every suffix is three
                // characters long.
                if (waitTicks%3 == 0) {
                    waitContent.setText(getString(R.string.calling_wait) + ".  ");
                } else if(waitTicks%3 == 1){
                    waitContent.setText(getString(R.string.calling_wait) + ".. ");
                } else if(waitTicks%3 == 2){
                    waitContent.setText(getString(R.string.calling_wait) + "...");
                }
                waitTicks++;
            }
        };
        // Emits every WAIT_TIMEOUT (500 ms) and updates the text on the main thread.
        Observable.interval(WAIT_TIMEOUT, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscription);
    }

    private void scheduleSeatRetry() {
        busyRetries++;
        // The count goes up before the check, so replies 1 to 10 each schedule a redial and the
        // 11th busy reply gives up.
        if (busyRetries > 10 ) {
            ToastUtils.show(this, R.string.seat_busy_try_other);
            //结束等待界面
            VideoCallManager.getInstance().hangUp();
            finish();
        } else {
            subscription.unsubscribe(); // the calling dots; the redial's onCallSuccess starts them again
            subscription = new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    // Fires once, RETRY_TIMEOUT (20 s) after being scheduled, and redials; the
                    // next onCallSuccess starts a new dot subscription.
                    VideoCallManager.getInstance().dialVideo();
                    subscription.unsubscribe();
                }
            };
            Observable.timer(RETRY_TIMEOUT, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscription);
        }
    }

    /**
     * Dot animation period in milliseconds.
     */
    private static final int WAIT_TIMEOUT = 500;
    /**
     * Wait before a busy redial, in seconds.
     */
    private static final int RETRY_TIMEOUT = 20;
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Any message sent here switches the ring to RING; timeoutTask sends one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //铃声
            SignRingController.getInstance(getActivityContext()).setState(SignRingController.RingState.RING);
        }
    };
    /**
     * Set by the first agent account that arrives; it makes later accounts be ignored and tells
     * onDestroy whether the stream still needs stopping.
     */
    private boolean seatReady = false;
    public class CallStateListener implements CallEventListener {

        @Override
        public void onLoginSuccess() {
            // Dials only once login succeeds; onCallSuccess or one of the failure callbacks
            // follows.
            VideoCallManager.getInstance().startVideoCall();
        }

        @Override
        public void onLoginFailed() {
            ToastUtils.show(FFSignConnectionActivity.this, getString(R.string.seat_all_busy));
            finish();

        }

        @Override
        public void onCallSuccess() {
            // Runs after the first call and after each redial.
            startCallingDots();
        }

        @Override
        public void onCallFailed() {
            ToastUtils.show(FFSignConnectionActivity.this, getString(R.string.seat_all_busy));
            finish();
        }

        @Override
        public void onCalleeReject() {
            ToastUtils.show(FFSignConnectionActivity.this, getString(R.string.remote_reject));
            finish();
        }

        @Override
        public void onCalleeAgree() {
            SignRingController.getInstance(getActivityContext()).stop();
            // Passes true and the agent's account ID; finishing keeps Back from returning to this
            // waiting screen.
            RecordingSignActivity.start(FFSignConnectionActivity.this, true, account.seatAccId);
            finish();
        }

        @Override
        public void onCalleeBusy() {
            //客户忙，询问再等一会吗？记录重试次数，每隔20秒，重试一次。如果重试超过10次还忙，则提示座席繁忙，返回上一页
            if (busyRetries == 0) {
                // On the first busy reply the user chooses: confirm starts the redial cycle, quit
                // hangs up and leaves.
                new MaterialDialog.Builder(getActivityContext())
                        .title(R.string.hint)
                        .content(R.string.remote_busy_wait).positiveText(R.string.ensure)
                        .negativeText(R.string.quit).negativeColorRes(R.color.descpt_textcolor)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                    @NonNull DialogAction which) {
                                dialog.dismiss();
                                scheduleSeatRetry();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                            @NonNull DialogAction which) {
                        dialog.dismiss();
                        VideoCallManager.getInstance().hangUp();
                        finish();
                    }
                }).build().show();
            } else {
                scheduleSeatRetry();
            }
        }

    }

    @Override
    public void onAccIdReceived(String seatAccId) {
        // Only the first account ID is acted on; repeated reports are ignored.
        if (!seatReady) {
            seatReady = true;
            waitContent.setText(getResources().getString(R.string.seat_ready));
            DeepStreamManager.getInstance().stop();
            // Needs account from the intent; the agent ID is stored on it before it goes to
            // VideoCallManager.
            account.seatAccId = seatAccId;

            VideoCallManager.getInstance().setRemoteAccount(account);

            VideoCallManager.getInstance().login();
            // The listener is installed after login is requested, and its onLoginSuccess places
            // the call.
            VideoCallManager.getInstance().setCallListener(new CallStateListener());
        }
    }

    @Override
    public void onDataCount(final int count) {
        // The text change is posted to the UI thread because it updates a view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A count above 1 shows count - 1 waiting ahead (count 4 shows 3). A count of 1
                // shows the next-in-line text; 0 or less shows the busy text.
                if (count > 1) {
                    waitContent.setText(getResources().getString(R.string.seat_wait_front)
                            + String.valueOf(count - 1) +
                            getResources().getString(R.string.seat_wait_after));

                } else if (count == 1) {
                    waitContent.setText(getResources().getString(R.string.seat_connection_one));
                } else {
                    waitContent.setText(getResources().getString(R.string.seat_busy));
                }

            }
        });
    }


}

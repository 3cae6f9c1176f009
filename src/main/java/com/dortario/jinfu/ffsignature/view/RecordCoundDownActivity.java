/*
 * Shows a pre-recording countdown with the screen kept awake. The countdown runs only while the
 * screen is started. When it finishes, RecordingSignActivity opens and this screen closes. From
 * onStart to onStop it listens to VideoCallManager, and it closes with a toast when the call is
 * hung up remotely, the user is kicked out, or the connection drops. Going back also hangs up the
 * call.
 */
package com.dortario.jinfu.ffsignature.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kevin.library.util.ToastUtils;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.avchat.CallStateListener;
import com.dortario.jinfu.common.avchat.VideoCallManager;
import com.dortario.jinfu.common.widget.RecordCoundDownView;

/**
 * 存证倒计时
 */
public class RecordCoundDownActivity extends BaseTitleActivity implements CallStateListener, RecordCoundDownView.CountDownListener
{

    @BindView(R.id.record_countdownview)
    RecordCoundDownView recordCountdownview;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_recordcountdown;
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        ButterKnife.bind(this);
        //keep_screen_on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setTitle(getString(R.string.reaady_to_record));
        // The view is made visible explicitly; it may start hidden in the layout.
        recordCountdownview.setVisibility(View.VISIBLE);
        recordCountdownview.setCountDownListener(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with onStop, so call events arriving while stopped do not finish this screen,
        // and the countdown goes on from where onStop left it.
        VideoCallManager.getInstance().addListener(this);
        // This runs on every onStart, not only the first, so returning to the screen restarts the
        // countdown call.
        recordCountdownview.startCountdown();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Leaving by back ends the video call as well as the screen.
        VideoCallManager.getInstance().hangUp();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Without this, the countdown could reach onCountdownFinished while the screen is stopped
        // and launch the recording screen in the background.
        recordCountdownview.stopCountdown();
        VideoCallManager.getInstance().removeListener(this);
    }

    @Override
    public void onCountdownFinished()
    {
        RecordingSignActivity.start(this, false);
        // Closing here keeps back from returning to a finished countdown.
        finish();
    }

    @Override
    public void onRemoteHangUp()
    {
        ToastUtils.show(this, getString(R.string.remote_hangup));
        finish();
    }

    @Override
    public void onKickedOut()
    {
        ToastUtils.show(this, getString(R.string.been_kickout));
        finish();
    }

    @Override
    public void onConnectionLost()
    {
        ToastUtils.show(this, getString(R.string.network_error));
        finish();
    }
}

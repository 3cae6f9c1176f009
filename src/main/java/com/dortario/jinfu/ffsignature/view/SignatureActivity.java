package com.dortario.jinfu.ffsignature.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.widget.QuestionView;
import com.dortario.jinfu.common.widget.RecordingTimerView;

/**
 * Screen with a countdown timer and a question panel. The start button starts the timer, fills the
 * panel with fixed text and animates it in; the stop button stops the timer.
 */
public class SignatureActivity extends BaseTitleActivity {
    @BindView(R.id.record_countdown)
    RecordingTimerView recordCountdown;
    @BindView(R.id.countdown_start)
    Button countdownStart;
    @BindView(R.id.countdown_stop)
    Button countdownStop;
    @BindView(R.id.question_view)
    QuestionView questionView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signature;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Must run before any bound field is used, because onViewClicked reads questionView and
        // recordCountdown.
        ButterKnife.bind(this);
        setTitle(getString(R.string.verify_signature));
        setLeftButtonIcon(R.mipmap.back);
    }

    @OnClick({R.id.countdown_start, R.id.countdown_stop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.countdown_start:
                // the timer view asks for a stop before each new start
                recordCountdown.stopTimer();
                recordCountdown.startTimer();
                questionView.setCompleteText("wan cheng renwu");
                questionView.setQuestionContent("naaaaaaaaaaa");
                questionView.setQuestionTitle("title title");
                questionView.animateIn();
                break;
            case R.id.countdown_stop:
                recordCountdown.stopTimer();
                break;
        }
    }
}

/*
 * Shows elapsed recording time, counting whole seconds from a start and showing them through
 * TimeUtils.formatSeconds beside a dot and a hint text. startTimer subscribes to a one-second
 * interval observed on the main thread, and stopTimer unsubscribes and sets the count back to
 * zero. setSmallLayout and setLargeLayout resize padding, text, hint margin and dot for two
 * display sizes; they use views looked up in initView, so they work any time after construction.
 */
package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kevin.library.util.DensityUtils;
import com.kevin.library.util.TimeUtils;
import com.dortario.jinfu.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RecordingTimerView extends LinearLayout {
    Context context;

    LayoutInflater inflater;

    /**
     * Holds the layout's root_view container, which gets the padding; initView's local of the same
     * name is the inflated view itself.
     */
    RelativeLayout rootView;
    TextView countdownText;
    View blueDot;
    TextView recordingHint;

    /**
     * Kept between ticks and set back to zero only by stopTimer.
     */
    private int seconds = 0;

    Subscriber<Long> timerSubscription;

    public RecordingTimerView(Context context) {
        this(context, null);
    }

    public RecordingTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view, so the lookups below search its newly
        // added children.
        View rootView = inflater.inflate(R.layout.view_timer, this, true);
        this.rootView = rootView.findViewById(R.id.root_view);
        countdownText = rootView.findViewById(R.id.countdown_tv);
        blueDot = rootView.findViewById(R.id.blue_dot);
        recordingHint = rootView.findViewById(R.id.recording_hint);
    }

    /**
     * The count goes on from the current seconds value, which is 0 at construction and after
     * stopTimer.
     */
    public void startTimer() {

        timerSubscription = new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long tick) {
                onTick(tick);
            }

            public void onTick(Long tick) {
                // seconds is raised before formatting, so the first tick, a second after start,
                // shows 1 rather than 0.
                seconds++;
                countdownText.setText(TimeUtils.formatSeconds(seconds));
            }
        };

        // one tick per second, delivered on the main thread
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timerSubscription);

    }


    public void stopTimer() {
        if (timerSubscription != null) {
            // The reset happens only once a timer has been started; before the first start the
            // call does nothing.
            seconds = 0;
            timerSubscription.unsubscribe();
        }
    }

    public void setSmallLayout() {

        int padding = DensityUtils.dpToPx(context, 5f);
        rootView.setPadding(padding, padding, padding, padding);

        // setTextSize(float) takes scaled pixels, while padding, margins and dot sizes go through
        // dpToPx.
        countdownText.setTextSize(9);
        recordingHint.setTextSize(9);


        // The casts require the hint and dot to sit directly in a LinearLayout in view_timer;
        // another parent type would throw ClassCastException.
        LinearLayout.LayoutParams hintLayoutParams = (LinearLayout.LayoutParams) recordingHint.getLayoutParams();
        hintLayoutParams.leftMargin = DensityUtils.dpToPx(context, 2f);
        recordingHint.setLayoutParams(hintLayoutParams);

        // The dot becomes 7 by 7 dp here, against 15 by 15 in the large layout.
        LinearLayout.LayoutParams dotLayoutParams = (LinearLayout.LayoutParams) blueDot.getLayoutParams();
        dotLayoutParams.width = DensityUtils.dpToPx(context, 7f);
        dotLayoutParams.height = DensityUtils.dpToPx(context, 7f);
        blueDot.setLayoutParams(dotLayoutParams);
    }

    /**
     * Mirrors setSmallLayout with larger values: 16 dp padding, 18 sp text, 8 dp hint margin and a
     * 15 dp dot.
     */
    public void setLargeLayout() {

        int padding = DensityUtils.dpToPx(context, 16f);
        rootView.setPadding(padding, padding, padding, padding);

        countdownText.setTextSize(18);
        recordingHint.setTextSize(18);


        LinearLayout.LayoutParams hintLayoutParams = (LinearLayout.LayoutParams) recordingHint.getLayoutParams();
        hintLayoutParams.leftMargin = DensityUtils.dpToPx(context, 8f);
        recordingHint.setLayoutParams(hintLayoutParams);

        LinearLayout.LayoutParams dotLayoutParams = (LinearLayout.LayoutParams) blueDot.getLayoutParams();
        dotLayoutParams.width = DensityUtils.dpToPx(context, 15f);
        dotLayoutParams.height = DensityUtils.dpToPx(context, 15f);
        blueDot.setLayoutParams(dotLayoutParams);

    }

}

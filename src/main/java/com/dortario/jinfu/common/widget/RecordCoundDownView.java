/*
 * Shows a countdown that starts at 3 in a text view, lowers the shown number once a second after
 * startCountdown, and tells an optional listener when it runs out. Each start first stops any
 * running subscription, then subscribes a new one to a one-second interval on the main thread. The
 * tick handler unsubscribes itself and calls onCountdownFinished once the count drops below 1.
 */
package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortario.jinfu.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RecordCoundDownView extends FrameLayout {

    Context context;

    @BindView(R.id.countdown_textview)
    TextView countdownTextview;

    Subscriber<Long> countdownSubscription;

    LayoutInflater inflater;

    /**
     * Number shown on screen; each tick lowers it by one, and nothing in this class raises it
     * again.
     */
    int countdown = 3;
    CountDownListener listener = null;

    public RecordCoundDownView(@NonNull Context context) {
        this(context,null);
    }

    public RecordCoundDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_recordcountdown,this,true);
        ButterKnife.bind(this,rootView);
        // Shows the starting value before the first tick, which arrives only a second after a
        // start.
        countdownTextview.setText(String.valueOf(countdown));
    }

    public void setCountDownListener(CountDownListener listener){
        this.listener = listener;
    }

    public void startCountdown(){
        // A countdown still running is stopped first, so only one timer ticks.
        stopCountdown();
        countdownSubscription = new Subscriber<Long>() {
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

                // From 3, the first tick shows 2 and the second shows 1. The third reaches 0, so
                // the listener is called about three seconds after the start while the text still
                // reads 1.
                countdown--;
                if(countdown<1) {
                    // Unsubscribing here stops the interval, so no further ticks lower the count
                    // below zero.
                    countdownSubscription.unsubscribe();
                    if(listener!=null){
                        listener.onCountdownFinished();
                    }
                }else{
                    countdownTextview.setText(String.valueOf(countdown));
                }
            }
        };

        // one tick per second, delivered on the main thread
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countdownSubscription);
    }


    /**
     * Does nothing before the first start; the count keeps its current value after a stop.
     */
    public void stopCountdown(){

        if(countdownSubscription!=null){
            countdownSubscription.unsubscribe();
        }
    }


    /**
     * Callback for the end of the countdown; it runs on the main thread because ticks are observed
     * there.
     */
    public interface CountDownListener{
        void onCountdownFinished();
    }
}

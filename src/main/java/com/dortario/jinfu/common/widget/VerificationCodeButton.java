/*
 * Shows the get_verfication_code text on a yellow background. Once startCountdown runs, the button
 * turns gray, stops taking clicks and shows the remaining seconds, then returns to its yellow,
 * clickable state when the count ends. The counting flag stays set for the whole countdown and
 * makes setBtnEnable ignore outside enable or disable requests. resetButton ends the countdown at
 * any time and restores the start state.
 */
package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.dortario.jinfu.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class VerificationCodeButton extends AppCompatButton {

    private Context context;

    LayoutInflater inflater = null;

    /**
     * Seconds left to show; set to 60 by startCountdown, by resetButton and when a countdown ends.
     */
    private int countdown = 60;

    Subscriber<Long> subscription;

    /**
     * True from startCountdown until the countdown ends or resetButton runs; setBtnEnable checks
     * it.
     */
    boolean counting = false;

    public VerificationCodeButton(Context context) {
        this(context, null);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_cornor_yellow_background));
        setText(context.getResources().getString(R.string.get_verfication_code));

        setTextSize(13);
        setGravity(Gravity.CENTER);

        setPadding(0,0,0,0);

    }

    /**
     * Ignored while counting; otherwise sets clickability and picks the yellow background when
     * enabled and gray when disabled.
     */
    public void setBtnEnable(boolean enable) {
        if(!counting) {
            setClickable(enable);

            if (enable) {
                setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_cornor_yellow_background));
            } else {
                setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_cornor_gray_background));
            }
        }
    }

    public void resetButton() {


        // counting is cleared with the countdown, so setBtnEnable takes effect again.
        if (subscription != null)
            subscription.unsubscribe();

        counting = false;
        countdown = 60;
        setClickable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_cornor_yellow_background));
        setText(context.getResources().getString(R.string.get_verfication_code));
    }


    /**
     * The first tick comes one second after the call, so the text keeps its previous value until
     * then.
     */
    public void startCountdown() {
        countdown = 60;
        setClickable(false);

        counting = true;
        setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_cornor_gray_background));
        subscription = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                counting  =false;
            }

            @Override
            public void onError(Throwable e) {
                counting = false;
            }

            @Override
            public void onNext(Long tick) {
                onTick(tick);
            }

            public void onTick(Long tick) {

                // The first tick shows 60S and lowers countdown to 59, and the 60th shows 1S and
                // leaves 0. The 61st, about 61 seconds after start, restores the button.
                if (countdown > 0) {
                    setText(String.valueOf(countdown) + "S");
                    countdown--;
                } else {
                    countdown = 60;
                    counting = false;
                    setClickable(true);
                    setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_cornor_yellow_background));
                    setText(context.getResources().getString(R.string.get_verfication_code));
                    // Unsubscribing stops the interval so no more ticks arrive; countdown is
                    // already back at 60 for the next start.
                    if (subscription != null)
                        subscription.unsubscribe();
                }
            }
        };

        // one tick per second, delivered on the main thread
        Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscription);
    }
}

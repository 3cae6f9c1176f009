/*
 * Detects repeated taps on a view: each finger lift counts as a click, and a 500 ms RxJava timer
 * restarted after each counted click decides whether the next lift continues the streak. When the
 * count reaches the Builder's times, the count is reset and the RepeatListener fires. Building the
 * counter immediately replaces the view's touch listener, so the Builder needs its view set before
 * build, otherwise nothing is registered.
 */
package com.kevin.library.util.click;

import android.view.MotionEvent;
import android.view.View;

import com.kevin.library.util.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * 双击监听
 */
public class ClickCounter {

    int count = 0; //点击的次数
    Subscriber subscription;
    /**
     * Starts true so the very first lift counts; only the timer's tick sets it false, and the next
     * lift after that sets it back to true.
     */
    boolean inTime = true; //是否在500毫秒内
    Builder builder;

    public ClickCounter(Builder builder) {
        this.builder = builder;
        setupListener();
    }

    private void setupListener(){
        if(builder.view != null){
            // Returning true for every action, including ACTION_DOWN, keeps the gesture's later
            // events such as ACTION_UP coming to this listener and stops them from reaching the
            // view's own touch handling.
            builder.view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_UP:
                            Logger.debug("action up");
                            if (inTime) {
                                Logger.debug("in time");
                                count++;
                                // With times 2, the first lift makes count 1 and a second lift
                                // within 500 ms makes it 2 and fires; with times 0 or 1 every lift
                                // fires.
                                if (count >= builder.times) {
                                    Logger.debug("times over");
                                    //如果达到连续点击的次数就调用回调函数，并将状态值重置
                                    count = 0;
                                    if (builder.listener != null) {
                                        builder.listener.onRepeat();
                                    }
                                }
                                // Cancelling the pending timer first makes every counted lift open
                                // a fresh 500 ms window.
                                unsubscribeTimer();
                                startTimer();
                            } else {
                                Logger.debug("not in time");
                                // A lift after the window lapsed starts a new streak at 1.
                                count = 1;
                                startTimer();
                                inTime = true;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_OUTSIDE:
                            break;
                    }
                    return true;
                }
            });
        }
    }

    private void unsubscribeTimer(){
        if(subscription != null) subscription.unsubscribe();
    }

    private void startTimer(){
        //如果两次点击间隔大于某时间就重置状态
        subscription = new Subscriber(){
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                onTick((Long)o);
            }

            public void onTick(Long tick){
                inTime = false;
            }
        };
        Observable.timer(500L, TimeUnit.MILLISECONDS).subscribe(subscription);
    }

    public static class Builder {
        View view;
        int times = 0; // 重复次数
        RepeatListener listener;

        public Builder setTimes(int times) {
            this.times = times;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setListener(RepeatListener onRepeatListener) {
            listener = onRepeatListener;
            return this;
        }

        public ClickCounter build() {
            return new ClickCounter(this);
        }
    }

}

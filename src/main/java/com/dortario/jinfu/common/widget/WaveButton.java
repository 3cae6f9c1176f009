/*
 * Acts as a hold-to-press button: a touch down on the record layout sets a pressed background,
 * plays repeating grow-and-fade animations on three wave images started 600 ms apart, and calls
 * onPress. Lifting or a cancelled gesture restores the background, stops all waves and calls
 * onRelease. The pressed flag and a Handler share the state: delayed messages start the second and
 * third waves only while still pressed. Each stop clears both the queued messages and the running
 * animations.
 */
package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kevin.library.util.Logger;
import com.dortario.jinfu.R;

public class WaveButton extends RelativeLayout implements View.OnTouchListener {


    /**
     * onPress runs on each touch down and onRelease on each up or cancel.
     */
    public interface WaveListener{
        void onPress();
        void onRelease();
    }

    Context context;


    LayoutInflater inflater;

    @BindView(R.id.wave1)
    ImageView wave1;

    @BindView(R.id.wave2)
    ImageView wave2;

    @BindView(R.id.wave3)
    ImageView wave3;

    @BindView(R.id.record_layout)
    LinearLayout recordLayout;

    WaveListener listener = null;

    /**
     * One set per wave, built once in initView and restarted on every press.
     */
    private AnimationSet wave1Animation;
    private AnimationSet wave2Animation;
    private AnimationSet wave3Animation;

    /**
     * True between a touch down and the following up or cancel; the handler reads it before
     * starting a delayed wave.
     */
    boolean pressed = false;

    public WaveButton(Context context) {
        this(context,null);
    }

    public WaveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setWaveListener(WaveListener listener){
        this.listener = listener;
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_wavebtn,this,true);
        ButterKnife.bind(this, rootView);

        wave1Animation = getNewAnimationSet();
        wave2Animation = getNewAnimationSet();
        wave3Animation = getNewAnimationSet();


        // Only touches on recordLayout, not on the whole view, drive the waves and the listener.
        recordLayout.setOnTouchListener(this);
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            Logger.debug("onDown");

            // Returning true from onDown tells a GestureDetector that the rest of the gesture is
            // wanted.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.debug("onSingleTapUp");
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Logger.debug("onLongPress");
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Logger.debug("onFling");
            return false;
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves and other actions match no case and change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("onTouch down");
                recordLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_sound_detect_bg));
                pressed = true;
                // Stopping first clears animations and messages left from an earlier press before
                // wave 1 restarts.
                stopWaveAnimation();
                startWaveAnimation();
                if(listener!=null){
                    listener.onPress();
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.debug("onTouch up");
                recordLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_yellow));
                pressed = false;
                stopWaveAnimation();
                if(listener!=null){
                    listener.onRelease();
                }
                break;

            // A cancel, as when a parent takes over the gesture, counts as a release so the
            // listener still gets onRelease.
            case MotionEvent.ACTION_CANCEL:
                recordLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_yellow));
                pressed = false;
                stopWaveAnimation();
                if(listener!=null){
                    listener.onRelease();
                }
                break;
        }

        // Consuming every event, the down included, keeps the moves and the final up or cancel
        // coming to this listener.
        return true;
    }

    /**
     * Builds one wave: the image grows from 1x to 2x around a pivot at 53% of its width and 50% of
     * its height while fading from full to 10% opacity.
     */
    private AnimationSet getNewAnimationSet() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2,
                ScaleAnimation.RELATIVE_TO_SELF, 0.53f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f);

        scaleAnimation.setDuration(1800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        // The set's 1800 ms duration is pushed to both children, so scale and fade finish together
        // each cycle.
        animationSet.setDuration(1800);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;

    }

    // the second and third waves start staggered through the handler
    private void startWaveAnimation() {
        wave1.startAnimation(wave1Animation);
        // Wave 2 starts 600 ms and wave 3 1200 ms after wave 1, a third and two thirds of the 1800
        // ms cycle, so the rings stay evenly spaced.
        handler.sendEmptyMessageDelayed(0x222, 600);
        handler.sendEmptyMessageDelayed(0x333, 1200);
    }

    private void stopWaveAnimation() {
        // drops the staggered starts still queued for this press
        handler.removeCallbacksAndMessages(null);
        wave1.clearAnimation();
        wave2.clearAnimation();
        wave3.clearAnimation();
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the view,
     * normally the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Release removes the delayed messages; checking pressed drops any that still come.
            if (msg.what == 0x222) {
                if (pressed)
                    wave2.startAnimation(wave2Animation);
            } else if (msg.what == 0x333) {
                if (pressed)
                    wave3.startAnimation(wave3Animation);
            }
            super.handleMessage(msg);
        }
    };
}

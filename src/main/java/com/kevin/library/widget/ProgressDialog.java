/*
 * Modal loading dialog that shows a continuously rotating image, built through create. create
 * applies the CustomProgressDialog theme, inflates the content view, starts the rotation on its
 * image, centres the window and blocks dismissal by touches outside it. dismiss is overridden so
 * any exception from the underlying dismissal is printed instead of propagated.
 */
package com.kevin.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.kevin.library.R;

public class ProgressDialog extends Dialog {

    private Context context = null;

    public ProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static ProgressDialog create(Context context) {
        ProgressDialog customProgressDialog = new ProgressDialog(context, R.style.CustomProgressDialog);
        View view = View.inflate(context, R.layout.view_customprogressdialog, null);
        ImageView imageView = view.findViewById(R.id.loadingImageView);
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_round);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant instead of easing in and out.
        loadingAnimation.setInterpolator(linearInterpolator);
        // The animation starts before the dialog is shown, so the image is already spinning when
        // it first appears.
        imageView.startAnimation(loadingAnimation);
        customProgressDialog.setContentView(view);
        Window window = customProgressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Outside touches do not close it; dismiss must be called, though the back key is not
        // disabled here.
        customProgressDialog.setCanceledOnTouchOutside(false);
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Any exception thrown by the framework's dismissal is caught and only printed, so callers
     * never see a failure here.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

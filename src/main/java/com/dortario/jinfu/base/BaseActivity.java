/*
 * Base screen. onCreate pushes the activity onto ActivityStack, sets the layout from getLayoutId
 * and then calls initData, so subclasses can look up views in initData. onResume and onPause log
 * the page enter and exit, and onDestroy closes any wait dialog before popping the activity. One
 * lazily created progress dialog is shared by showWaitDialog and dismissWaitDialog.
 */
package com.dortario.jinfu.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.kevin.library.app.ActivityStack;
import com.kevin.library.log.Logger;
import com.kevin.library.util.ToastUtils;
import com.kevin.library.widget.ProgressDialog;

/**
 * Base of every screen: sets the layout from getLayoutId, then runs initData. Each screen is kept
 * in ActivityStack from create to destroy and its page enter/exit goes to the event log.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until the first showWaitDialog, then reused for the life of the screen.
     */
    private ProgressDialog waitDialog;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(getLayoutId());
        initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logPageEnter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.getInstance().logPageExit(this);
    }

    @Override
    protected void onDestroy() {
        // Closed first so the dialog is not left attached to a destroyed window.
        dismissWaitDialog();
        ActivityStack.getInstance().pop(this);
        super.onDestroy();
    }

    /**
     * Returning true consumes the back key; the default lets it through.
     */
    protected boolean interceptBackKey() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!interceptBackKey()) {
            super.onBackPressed();
        }
    }

    public Activity getActivityContext() {
        return this;
    }

    /**
     * Repeated calls still give one dialog: it is built once and shown only when it is not already
     * showing.
     */
    public void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = ProgressDialog.create(this);
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void showToast(int resId) {
        ToastUtils.show(this, getString(resId));
    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }
}

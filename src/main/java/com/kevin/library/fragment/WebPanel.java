/*
 * Vertical layout that stacks a title bar, a 2dp progress bar and a WebView, and forwards title,
 * button and progress calls to its TitleBar. Parts are created in init but only shown once the add
 * methods place them, so the order of add calls sets their positions. The panel holds the WebView
 * it was given and can destroy it on request.
 */
package com.kevin.library.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.kevin.library.R;
import com.kevin.library.util.DensityUtils;
import com.kevin.library.util.Logger;

public class WebPanel extends LinearLayout {

    Context context;
    LayoutInflater inflater;
    TitleBar titleBar;
    private ProgressBar progressBar;

    public WebPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebPanel(Context context) {
        this(context, null);
    }


    /**
     * Both the title bar and the progress bar start detached; addTitleBar and addProgressBar put
     * them in the panel.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        titleBar = new TitleBar(context);
        titleView = titleBar.getView();
        progressBar = (ProgressBar) inflater.inflate(R.layout.webview_progressbar, null);

        // Full width and 2dp tall, converted to pixels for the screen density.
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(this.context, 2.0f)));
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Destroys the WebView last passed to addWebView and forgets it; a second call does nothing.
     */
    public void removeWebView() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.debug("changed:" + changed);
        super.onLayout(changed, l, t, r, b);
    }


    View titleView = null;

    public void addTitleBar() {
        // The parent check makes repeated calls harmless. Index 0 puts the bar above anything
        // added earlier, and this call can undo removeTitleBar.
        if (titleView.getParent() == null) {
            addView(titleView, 0);
        }
    }

    public void addProgressBar() {
        // Appended after existing children, so calling this before addWebView places the bar above
        // the WebView.
        if (progressBar.getParent() == null) {
            addView(progressBar);
        }
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    WebView webView = null;

    public void addWebView(WebView webView) {
        this.webView = webView;
        // A WebView that already has a parent is kept as the panel's reference but left where it
        // is.
        if (this.webView.getParent() == null) {
            addView(this.webView);
        }
    }

    public void removeTitleBar() {
        if (titleView != null) {
            if (titleView.getParent() != null) {
                removeView(titleView);
            }
        }
    }

    public void setRightText(String text) {
        if (titleBar != null) {
            titleBar.setRightText(text);
        }
    }

    public void setTitleText(String title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void setRightClickListener(OnClickListener listener) {
        if (titleBar != null) {
            titleBar.setRightClickListener(listener);
        }
    }

    public void setLeftClickListener(OnClickListener listener) {
        if (titleBar != null) {
            titleBar.setLeftClickListener(listener);
        }
    }

    public void setBackImg(int resId) {
        if (titleBar != null) {
            titleBar.setLeftIcon(resId);
        }
    }

    public void hideButtons() {
        if (titleBar != null) {
            titleBar.hideBoth();
        }
    }

    public void hideRightButton() {
        if (titleBar != null) {
            titleBar.hideRight();
        }

    }

    public void hideLeftButton() {
        if (titleBar != null) {
            titleBar.hideLeft();
        }
    }

    /**
     * Runs the left button's listener; handleBackPress routes back presses through here.
     */
    public void clickLeftButton() {
        if (titleBar != null) {
            titleBar.clickLeft();
        }
    }


}

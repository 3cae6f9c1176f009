/*
 * WebViewClient that hands every navigation request to UrlLoader along with the hosting fragment.
 * It reports page start and finish to an optional PageListener.
 */
package com.kevin.library.webclient;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kevin.library.util.Logger;
import com.kevin.library.web.page.UrlLoader;
import com.kevin.library.fragment.WebFragment;

public class PageClient extends WebViewClient {

    private final WebFragment host;

    private PageListener listener = null;

    public PageClient(WebFragment fragment) {
        this.host = fragment;
    }

    private static final Handler handler = new Handler();

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading" + url);
        // UrlLoader's answer decides whether the WebView loads the URL itself: true means it was
        // handled elsewhere and the WebView does not load it.
        return UrlLoader.getInstance().loadUrl(host, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Without a listener the events only reach the base client.
        if (listener != null) {
            listener.onPageStart();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageEnd();
        }
    }

}

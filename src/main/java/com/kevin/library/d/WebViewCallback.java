package com.kevin.library.d;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

public interface WebViewCallback {
    /**
     * 创建client
     */
    WebViewClient createWebViewClient();

    /**
     * 创建 Chrome
     */
    WebChromeClient createChromeClient();

    /**
     * 准备webView控件
     */
    WebView prepareWebView(WebView webView, String initUrl);

    WebView prepareWebView(WebView webView);

    /**
     * 同步cookie回调
     */
    void syncCookies(HashMap<String, Object> cookies);

}

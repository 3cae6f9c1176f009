/*
 * Contract a host implements to provide WebViewClient and WebChromeClient instances, prepare a
 * WebView with a user agent and settings, and receive cookies to apply.
 */
package com.kevin.library.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

public interface WebViewCallback {
    /**
     * 创建client
     */
    WebViewClient getWebViewClient();

    /**
     * 创建 Chrome
     */
    WebChromeClient getWebChromeClient();

    /**
     * 准备webView控件
     */
    WebView applyUserAgent(WebView webView, String agent);

    WebView configure(WebView webView);

    /**
     * 同步cookie回调
     */
    void applyCookies(HashMap<String, Object> cookies);

}

/*
 * Callback receiving the WebView once it has been prepared and is ready for use.
 */
package com.kevin.library.web;

import android.webkit.WebView;

public interface WebViewListener {
    /**
     * 当webView准备就绪时执行的回调函数
     */
    void onWebViewReady(WebView webView);
}

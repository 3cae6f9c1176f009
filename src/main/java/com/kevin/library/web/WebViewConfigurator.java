/*
 * Applies one fixed configuration to a WebView and returns the same instance: JavaScript and DOM
 * storage on, zoom and file-URL access off, no cache, no scroll bars and no long-press handling.
 * The static helpers adjust caching and zoom afterwards, so calling them before setup would have
 * their changes overwritten.
 */
package com.kevin.library.web;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kevin.library.util.AppConfig;

/**
 * webView配置
 */
public class WebViewConfigurator {

    @SuppressLint("SetJavaScriptEnabled")
    public WebView setup(final WebView webView) {
        // setWebContentsDebuggingEnabled exists from KitKat, is turned on only for debug builds as
        // reported by AppConfig, and applies to every WebView in the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppConfig.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setDrawingCacheEnabled(true);
        // 拦截链接长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            // Returning true consumes the long press, so the WebView's default long-press
            // behaviour such as text selection does not start.
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        //webview通用配置
        WebSettings webSettings = webView.getSettings();
        // 启用js
        webSettings.setJavaScriptEnabled(true);


        // 是否允许WebView缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        // 不允许在WebView中访问文件：页面都来自服务器，file:///android_asset 仍可加载
        webSettings.setAllowFileAccess(false);
        //file协议的页面不得读取其它文件或跨域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        //不允许混合内容（https页面不加载http资源）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 允许访问content
        webSettings.setAllowContentAccess(true);
        //单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //关闭应用缓存
        webSettings.setAppCacheEnabled(false);
        //开启dom存储和数据库
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //确保每次页面跳转都是新的资源
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        return webView;
    }

    /**
     * 开关缓存：开启时按默认规则使用缓存，关闭时每次都取新资源
     */
    public static void setCacheEnabled(WebView webView, boolean enabled) {
        webView.getSettings().setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 允许缩放
     */
    public static void enableZoom(WebView webView, boolean isNeedScale) {
        WebSettings webSettings = webView.getSettings();

        // Built-in zoom is always turned on here, while isNeedScale decides whether zoom is
        // supported; on-screen zoom buttons stay hidden because setup turned off display controls.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(isNeedScale);
    }

}

/*
 * Base fragment that owns one WebView for its whole life and lets subclasses configure it and
 * place it in their own UI. onCreate reads the URL, title, user agent and cookies from the
 * arguments and builds the WebView through the initializer from createInitializer, exposing
 * NativeJsBridge to the page as jsHelper. The WebView is created in onCreate and destroyed in
 * onDestroy, while the ready flag tracks whether a fragment view currently exists. Native code
 * reaches page functions through callJsFunction, callJsFunctionWithArg and evaluateJs.
 */
package com.kevin.library.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kevin.library.util.CookieHolder;
import com.kevin.library.chrome.TitleProgressListener;
import com.kevin.library.web.NativeJsBridge;
import com.kevin.library.web.WebViewCallback;
import com.kevin.library.web.page.WebConfigKey;
import com.kevin.library.webclient.PageListener;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class WebFragment extends BaseFragment implements TitleProgressListener, WebViewCallback, PageListener {

    private WebView webView = null;
    private final ReferenceQueue<WebView> refQueue = new ReferenceQueue<>();
    private String url = null;
    private String title = "";
    /**
     * True while a fragment view exists; getWebView returns null when false.
     */
    private boolean ready = false;
    /**
     * Stays null when the arguments carry no CookieHolder.
     */
    HashMap<String, Object> cookies;

    String userAgent = "";


    public abstract void goBack();

    /**
     * Arguments are required; without them getArguments() is null and this throws. The WebView is
     * built last so the initializer sees the URL, user agent and cookies.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        url = bundle.getString(WebConfigKey.URL.name());
        title = bundle.getString(WebConfigKey.DEFAULT_TITLE.name());
        userAgent = bundle.getString(WebConfigKey.USERAGENT.name());
        CookieHolder holder = (CookieHolder) bundle.getSerializable(WebConfigKey.COOKIES.name());
        if (holder != null) {
            cookies = holder.getCookies();
        }
        createWebView();
    }

    // Tears down an existing WebView; otherwise builds one and configures it through the initializer.
    @SuppressLint("JavascriptInterface")
    private void createWebView() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        } else {
            // The initializer is asked in a fixed order: cookies, user agent, general setup, then
            // clients and bridge. applyUserAgent and configure may return a different WebView,
            // which replaces the field.
            WebViewCallback webInitializer = createInitializer();
            if (webInitializer == null) {
                throw new NullPointerException("Initializer is null!");
            }

            webView = new WeakReference<>(new WebView(getContext()), refQueue).get();
            webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

            webInitializer.applyCookies(cookies);
            webView = webInitializer.applyUserAgent(webView, userAgent);
            webView = webInitializer.configure(webView);
            webView.setWebViewClient(webInitializer.getWebViewClient());
            webView.setWebChromeClient(webInitializer.getWebChromeClient());
            // Page script reaches the bridge as the global object jsHelper.
            webView.addJavascriptInterface(NativeJsBridge.create(this), "jsHelper");

            ready = true;
        }
    }

    /**
     * For method onShow this runs javascript:onShow().
     */
    public void callJsFunction(String methodName) {
        if (webView == null) {
            throw new NullPointerException("WebView IS NULL!");
        }
        String js = "javascript:" +
                methodName +
                "()";
        evaluateJs(js);
    }

    /**
     * For method cb and data it's, this runs javascript:cb('it\'s').
     */
    public void callJsFunctionWithArg(String methodName, String data) {
        if (webView == null) {
            throw new NullPointerException("WebView IS NULL!");
        }
        String js = "javascript:" +
                methodName +
                "('" +
                escapeJsString(data) +
                "')";
        evaluateJs(js);
    }

    // Escapes a value so it stays inside a single-quoted JavaScript string literal.
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    public void evaluateJs(String js) {
        if (webView == null) {
            throw new NullPointerException("WebView IS NULL!");
        }
        // evaluateJavascript needs KitKat or later; older versions run the script through loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl(js);
        }
    }

    // Returns null once the fragment's view has been destroyed.
    public WebView getWebView() {
        // Throws after onDestroy has cleared the field.
        if (webView == null) {
            throw new NullPointerException("WebView IS NULL!");
        }
        return ready ? webView : null;
    }

    public String getUrl() {
        // Throws when the arguments held no URL, so callers get a value or an exception, never
        // null.
        if (url == null) {
            throw new NullPointerException("WebView url IS NULL!");
        }
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the WebView together with the fragment.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view made again (back stack) shows the same WebView, so getWebView answers again.
        ready = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only marks the WebView as unavailable until onCreateView. It stays alive until onDestroy,
        // matching its creation in onCreate.
        ready = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field makes later getWebView and JavaScript calls throw.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Called once from onCreate, before any view exists; returning null makes onCreate throw.
     */
    public abstract WebViewCallback createInitializer();

    public abstract void removeTitleBar();

    public abstract void setRightAction(String action);

    public abstract void setRightHandler(String handler);

    public abstract void setRightText(String text);


    public abstract void hideLeftButton();

    public abstract void hideRightButton();

    public abstract void hideButtons();
}

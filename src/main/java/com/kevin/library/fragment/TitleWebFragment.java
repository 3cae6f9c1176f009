/*
 * Concrete WebFragment that shows its WebView inside a WebPanel with a title bar and a thin
 * progress bar, and acts as its own WebView initializer. getLayout builds the panel once, then
 * initView loads the start URL and notifies an optional WebViewListener. Page titles from
 * ChromeClient set the title text, and PageClient start, end and progress events drive the
 * progress bar. A back press is routed through the left title button.
 */
package com.kevin.library.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kevin.library.util.CookieHolder;
import com.kevin.library.util.Logger;
import com.kevin.library.util.UrlUtil;
import com.kevin.library.chrome.ChromeClient;
import com.kevin.library.web.BackOrCallClickListener;
import com.kevin.library.web.CookieSyncUtils;
import com.kevin.library.web.JsCallClickListener;
import com.kevin.library.web.WebViewListener;
import com.kevin.library.web.WebViewCallback;
import com.kevin.library.web.WebViewConfigurator;
import com.kevin.library.web.page.UrlLoader;
import com.kevin.library.web.page.WebConfigKey;
import com.kevin.library.webclient.PageClient;

import java.util.HashMap;

public class TitleWebFragment extends WebFragment {

    /**
     * Built lazily by ensurePanel and set to null by destroyPanel; every panel method here does
     * nothing while it is null.
     */
    WebPanel panel = null;

    /**
     * Receives the WebView once in initView, so it must be set before the view is created.
     */
    WebViewListener callback = null;

    /**
     * Packs the start settings into arguments under WebConfigKey names, which WebFragment.onCreate
     * reads back. Cookies are wrapped in a CookieHolder so they fit in the Bundle as a
     * Serializable.
     */
    public static TitleWebFragment newInstance(String url, String title, HashMap<String, Object> cookies, String useragent) {
        Bundle bundle = new Bundle();
        bundle.putString(WebConfigKey.URL.name(), url);
        bundle.putString(WebConfigKey.DEFAULT_TITLE.name(), title);
        bundle.putString(WebConfigKey.USERAGENT.name(), useragent);

        CookieHolder holder = new CookieHolder();
        holder.setCookies(cookies);
        bundle.putSerializable(WebConfigKey.COOKIES.name(), holder);

        TitleWebFragment fragment = new TitleWebFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Add order fixes the layout: progress bar, then WebView, then the title bar at index 0,
     * giving title bar, progress bar and WebView from top to bottom. This runs from onCreateView
     * after WebFragment has set ready, so getWebView() returns the WebView here.
     */
    private void ensurePanel() {
        if (panel == null) {
            panel = new WebPanel(getContext());

            panel.addProgressBar();
            panel.addWebView(getWebView());
            panel.addTitleBar();
            panel.setTitleText(getTitle());

            // The left button gets a null action; setRightAction gives the right button one.
            BackOrCallClickListener clickListener = new BackOrCallClickListener(this, null);
            panel.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            panel.setLeftClickListener(clickListener);
        }
    }

    public void setCallback(WebViewListener callback) {
        this.callback = callback;
    }


    @Override
    public Object getLayout() {
        ensurePanel();
        return panel;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View container) {
        if (getUrl() != null) {
            UrlLoader.getInstance().loadPage(this, getUrl());
        }

        if (callback != null) {
            if (getWebView() != null) {
                callback.onWebViewReady(getWebView());
            }
        }
    }

    @Override
    public WebViewCallback createInitializer() {
        // The fragment configures its own WebView through the WebViewCallback methods below.
        return this;
    }

    @Override
    public void removeTitleBar() {
        if (panel != null) {
            panel.removeTitleBar();
        }
    }

    public void hideBackButton() {
        if (panel != null) {
            panel.hideLeftButton();
        }
    }

    /**
     * Each call replaces the right button's listener, as setRightHandler does.
     */
    public void setRightAction(String action) {
        if (panel != null) {
            BackOrCallClickListener clickListener = new BackOrCallClickListener(this, action);
            panel.setRightClickListener(clickListener);
        }
    }

    /**
     * Destroys the WebView inside the panel and drops the panel, so a later getLayout builds a
     * fresh one.
     */
    public void destroyPanel() {
        if (panel != null) {
            panel.removeWebView();
        }
        panel = null;
    }

    /**
     * getWebView() returns null between onDestroyView and onCreateView, which skips the change.
     */
    public void setCacheEnabled(boolean enabled) {
        if (getWebView() != null) {
            WebViewConfigurator.setCacheEnabled(getWebView(), enabled);
        }
    }

    @Override
    public void setRightHandler(String handler) {
        if (panel != null) {
            JsCallClickListener handlerListener = new JsCallClickListener(this, handler);
            panel.setRightClickListener(handlerListener);
        }
    }

    @Override
    public void setRightText(String text) {
        if (panel != null) {
            panel.setRightText(text);
        }
    }

    public void setTitleText(String title) {
        if (panel != null) {
            panel.setTitleText(title);
        }
    }

    public void setLeftIcon(int resid) {
        if (panel != null) {
            panel.setBackImg(resid);
        }
    }

    @Override
    public void goBack() {
        // Steps back in page history when possible; at the first page it finishes the hosting
        // activity.
        final WebView webview = getWebView();
        if (webview != null) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                getActivity().finish();
            }
        }

    }

    /**
     * Does what tapping the left button does, and always returns true, even with no panel or after
     * hideLeftButton removed the listener.
     */
    public boolean handleBackPress() {
        if (panel != null) {
            panel.clickLeftButton();
        }
        return true;
    }

    @Override
    public void hideLeftButton() {
        if (panel != null) {
            panel.hideLeftButton();
        }
    }

    @Override
    public void hideRightButton() {
        if (panel != null) {
            panel.hideRightButton();
        }
    }

    @Override
    public void hideButtons() {
        if (panel != null) {
            panel.hideButtons();
        }
    }

    /**
     * Appends the agent directly after the default user agent with no separator, so default X and
     * agent Y give XY.
     */
    @Override
    public WebView applyUserAgent(WebView webView, String agent) {
        final WebSettings webSettings = webView.getSettings();
        final String originUa = webSettings.getUserAgentString();
        webSettings.setUserAgentString(originUa+agent);
        return webView;
    }


    /**
     * Runs from WebFragment.createWebView before the clients are set; cookies go to the domain of
     * the start URL.
     */
    @Override
    public void applyCookies(HashMap<String, Object> cookies) {
        CookieSyncUtils.syncCookie(getContext(), UrlUtil.getDomain(getUrl()), cookies);
    }

    @Override
    public WebView configure(WebView webView) {
        return new WebViewConfigurator().setup(webView);
    }

    @Override
    public WebViewClient getWebViewClient() {
        final PageClient pageClient = new PageClient(this);
        pageClient.setListener(this);
        return pageClient;
    }

    /**
     * The fragment serves both as the dialog host and as the title and progress listener.
     */
    @Override
    public WebChromeClient getWebChromeClient() {
        return new ChromeClient(this, this);
    }

    @Override
    public void onTitleReceived(String title) {
        setTitleText(title);
    }

    @Override
    public void onProgress(int progress) {
        Logger.debug("onLoadPageProgress");
        if (this.panel != null) {
            panel.setProgress(progress);
        }
    }

    @Override
    public void onPageStart() {
        Logger.debug("onPageLoadStart");
        if (this.panel != null) {
            panel.showProgress();
        }
    }

    @Override
    public void onPageEnd() {
        Logger.debug("onPageLoadEnd");
        if (this.panel != null) {
            panel.hideProgress();
        }
    }

}

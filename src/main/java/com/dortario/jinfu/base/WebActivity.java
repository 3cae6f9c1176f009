/*
 * Opens a web page in a TitleWebFragment. start puts the url, title and cache flag into the
 * intent, and loadContent reads them back and sets the bar title. createFragment builds the
 * fragment with the app's common request parameters and user agent. Once the fragment's WebView is
 * ready, the fragment's own title bar is removed and caching is set from the flag.
 */
package com.dortario.jinfu.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.kevin.library.web.WebViewListener;
import com.kevin.library.fragment.TitleWebFragment;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.ui.RequestParams;

/**
 * Shows a web page under the given title; cacheEnabled decides whether the page may be cached.
 */
public class WebActivity extends BaseFragmentActivity {

    /**
     * Package-visible; createFragment sets it and onDestroy releases it.
     */
    TitleWebFragment webFragment;

    private String url;

    private boolean cacheEnabled;

    public static void start(Context context, String url, String title, boolean cacheEnabled) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(Keys.IntentKeys.keyString, url);
        intent.putExtra(Keys.IntentKeys.keyDefaultWebTitle, title);
        intent.putExtra(Keys.IntentKeys.keyBoolean, cacheEnabled);
        context.startActivity(intent);
    }

    @Override
    protected void loadContent(Bundle savedInstanceState) {
        url = getIntent().getStringExtra(Keys.IntentKeys.keyString);
        // False when the activity is started without this extra.
        cacheEnabled = getIntent().getBooleanExtra(Keys.IntentKeys.keyBoolean, false);
        setTitle(getIntent().getStringExtra(Keys.IntentKeys.keyDefaultWebTitle));
    }

    @Override
    protected Fragment createFragment() {
        webFragment = TitleWebFragment.newInstance(url, getIntent().getStringExtra(Keys.IntentKeys.keyDefaultWebTitle),
                RequestParams.buildCommonParams(this), RequestParams.buildUserAgent(this));
        webFragment.setCallback(new WebViewListener() {
            @Override
            public void onWebViewReady(WebView webView) {
                // The activity's title bar stays; the fragment's own one goes.
                webFragment.removeTitleBar();
                webFragment.setCacheEnabled(cacheEnabled);
            }
        });
        return webFragment;
    }

    @Override
    protected void onDestroy() {
        // destroyPanel runs after super.onDestroy and uses webFragment without a null check, which
        // holds because createFragment always assigns it during onCreate.
        super.onDestroy();
        webFragment.destroyPanel();
        webFragment = null;
    }
}

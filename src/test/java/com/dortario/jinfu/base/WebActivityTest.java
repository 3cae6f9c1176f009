/*
 * Tests WebActivity as callers open it through WebActivity.start. The page must load the given
 * URL, show the title in the shared title bar, use the cache mode chosen by the start flag and
 * keep file access and mixed content off. assertPage reads that state through the activity's
 * webFragment and Robolectric's WebView shadow, and it is package-visible so other tests can reuse
 * it.
 */
package com.dortario.jinfu.base;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.http.UrlHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class WebActivityTest extends JinfuTest {

    static void assertPage(WebActivity screen, String url, String title, int cacheMode) {
        WebView web = screen.webFragment.getWebView();
        // The shadow records the last URL the WebView was asked to load.
        assertEquals(url, org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals(title, ((TextView) screen.findViewById(R.id.core_title_text)).getText().toString());
        // No view with this id exists, so the title appears only in core_title_text.
        assertNull(screen.findViewById(R.id.titleText));
        assertEquals(cacheMode, web.getSettings().getCacheMode());
        // the pages come from the server: no file access, no http script in an https page
        assertFalse(web.getSettings().getAllowFileAccess());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void reportAndContractPagesShowUnderTheirTitles() {
        // as HomeFragment opens the report and CustomerManagerVerifyActivity the contract
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A cookie for another site, set before the pages load and checked afterwards.
        CookieManager.getInstance().setCookie("http://other.example", "seen=1");
        // A false last argument gives LOAD_NO_CACHE; the contract, started with true, gets
        // LOAD_DEFAULT.
        WebActivity.start(caller, UrlHelper.getEchartUrl(), app.getString(R.string.data_report), false);
        // Each start launches its own activity; waitForStarted returns the intent that open builds
        // it from.
        WebActivity report = open(WebActivity.class, waitForStarted(WebActivity.class));
        assertPage(report, UrlHelper.getEchartUrl(), app.getString(R.string.data_report), WebSettings.LOAD_NO_CACHE);

        WebActivity.start(caller, UrlHelper.getContractUrl(), app.getString(R.string.contract), true);
        WebActivity contract = open(WebActivity.class, waitForStarted(WebActivity.class));
        assertPage(contract, UrlHelper.getContractUrl(), app.getString(R.string.contract), WebSettings.LOAD_DEFAULT);
        // the page's cookies are set for its own site only
        assertEquals("seen=1", CookieManager.getInstance().getCookie("http://other.example"));
    }

    @Test
    public void pageComesBackWhenItsViewIsMadeAgain() {
        // as when the fragment returns from the back stack: its view goes and comes back, it stays
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.start(caller, UrlHelper.getEchartUrl(), app.getString(R.string.data_report), false);
        WebActivity report = open(WebActivity.class, waitForStarted(WebActivity.class));
        // Detaching destroys the fragment's view while keeping the fragment; attaching rebuilds
        // the view. commitNow applies each step at once, so the check sees the rebuilt view.
        report.getSupportFragmentManager().beginTransaction().detach(report.webFragment).commitNow();
        report.getSupportFragmentManager().beginTransaction().attach(report.webFragment).commitNow();
        assertPage(report, UrlHelper.getEchartUrl(), app.getString(R.string.data_report), WebSettings.LOAD_NO_CACHE);
    }
}

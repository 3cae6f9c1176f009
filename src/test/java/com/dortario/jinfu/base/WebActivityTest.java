package com.dortario.jinfu.base;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.http.UrlHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class WebActivityTest extends JinfuTest {

    static void assertPage(WebActivity screen, String url, String title, int cacheMode) {
        WebView web = screen.webFragment.getWebView();
        assertEquals(url, org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals(title, ((TextView) screen.findViewById(R.id.core_title_text)).getText().toString());
        assertNull(screen.findViewById(R.id.titleText));
        assertEquals(cacheMode, web.getSettings().getCacheMode());
    }

    @Test
    public void reportAndContractPagesShowUnderTheirTitles() {
        // as HomeFragment opens the report and CustomerManagerVerifyActivity the contract
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.start(caller, UrlHelper.getEchartUrl(), app.getString(R.string.data_report), false);
        WebActivity report = open(WebActivity.class, waitForStarted(WebActivity.class));
        assertPage(report, UrlHelper.getEchartUrl(), app.getString(R.string.data_report), WebSettings.LOAD_NO_CACHE);

        WebActivity.start(caller, UrlHelper.getContractUrl(), app.getString(R.string.contract), true);
        WebActivity contract = open(WebActivity.class, waitForStarted(WebActivity.class));
        assertPage(contract, UrlHelper.getContractUrl(), app.getString(R.string.contract), WebSettings.LOAD_DEFAULT);
    }
}

package com.dortario.jinfu.base;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.http.UrlHelper;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.ffsignature.view.CustomerManagerVerifyActivity;
import com.dortario.jinfu.into_piece.view.IntoPieceActivityTest;
import com.dortario.jinfu.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
        MainActivity main = openHome("13800138001", "jinfu123");
        IntoPieceActivityTest.tapHomeEntry(main, "报表");
        WebActivity report = open(WebActivity.class, waitForStarted(WebActivity.class));
        assertPage(report, UrlHelper.getEchartUrl(), app.getString(R.string.data_report), WebSettings.LOAD_NO_CACHE);

        // the contract page opens once the manager check has passed
        open(CustomerManagerVerifyActivity.class, new Intent(RuntimeEnvironment.getApplication(), CustomerManagerVerifyActivity.class)
                .putExtra(Keys.IntentKeys.keyInt, CustomerManagerVerifyActivity.TYPE_WEB_CONTRACT)).onNext2();
        WebActivity contract = open(WebActivity.class, waitForStarted(WebActivity.class));
        assertPage(contract, UrlHelper.getContractUrl(), app.getString(R.string.contract), WebSettings.LOAD_DEFAULT);
    }
}

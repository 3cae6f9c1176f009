/*
 * Opens a list row and checks its detail screen. The WebView loads that entry's detail page with
 * the app's user-agent suffix and the user's cookie, the embedded fragment's title bar is removed,
 * and the top-right button opens a share popup that back closes before it leaves the screen.
 */
package com.dortario.jinfu.into_piece.view;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.http.UrlHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntoPieceDetailActivityTest extends JinfuTest {

    @Test
    public void rowOpensItsLoanPageAsTheUserAndShareButtonOpensThePopup() {
        openHome("13800138001", "jinfu123");
        IntoPieceActivity list = IntoPieceActivityTest.openList();
        // Row 1 holds the loan code used for the expected URL below.
        IntoPieceActivityTest.rows(list).getChildAt(1).performClick();
        // Built through a controller from the Intent the row started, so the test can take the
        // screen down itself at the end.
        ActivityController<IntoPieceDetailActivity> controller = Robolectric.buildActivity(
                IntoPieceDetailActivity.class, waitForStarted(IntoPieceDetailActivity.class)).setup();
        IntoPieceDetailActivity detail = controller.get();

        String page = UrlHelper.getEntryDetailsUrl("LN20240024");
        WebView web = detail.webFragment.getWebView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The user agent must end with the app's marker and version.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" ExceptionFinancial 1.0.0"));
        // The cookie for the page URL carries the logged-in user's id, 1001 in the seed.
        assertTrue(CookieManager.getInstance().getCookie(page).contains("userid=1001"));
        // the fragment's own title bar is gone; the screen's title stays
        assertNull(detail.findViewById(R.id.titleText));
        assertEquals(app.getString(R.string.into_piece), ((TextView) detail.findViewById(R.id.core_title_text)).getText().toString());

        detail.findViewById(R.id.core_right_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // back closes the popup first
        detail.onBackPressed();
        // Back only closes the popup, and the screen stays open until a later back.
        assertFalse(popup.isShowing());
        assertFalse(detail.isFinishing());
        controller.pause().stop().destroy();
    }
}

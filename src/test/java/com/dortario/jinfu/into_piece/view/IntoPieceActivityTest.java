/*
 * Tests the loan entry list against the stub server's seed, which holds 25 entries served ten to a
 * page. The static helpers reach the screen's own fields directly and are shared with the detail
 * screen's test. pull drives the pull-to-refresh widget: a negative dy at the end loads the next
 * page, and a positive dy at the top reloads the first page. Tests that stop the server restart it
 * in finally with the same port and seed, so later tests find it running.
 */
package com.dortario.jinfu.into_piece.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.http.UrlHelper;
import com.dortario.jinfu.common.scan.barcode.BarcodeDecoder;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.util.WeChatHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntoPieceActivityTest extends JinfuTest {

    /** The list as the manager check opens it, once its first page is shown. */
    public static IntoPieceActivity openList() {
        IntoPieceActivity list = open(IntoPieceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntoPieceActivity.class));
        // Waits for at least one laid-out row, so callers get the first page rather than the empty
        // list shown before the response.
        waitUntil(() -> rows(list).getChildCount() > 0);
        return list;
    }

    public static RecyclerView rows(IntoPieceActivity list) {
        // The pull-to-refresh widget wraps the RecyclerView, and rows are read from the wrapped
        // view.
        return list.pull_recycleView.getRefreshableView();
    }

    static int count(IntoPieceActivity list) {
        // Uses the adapter count rather than the child count. Children are only the rows laid out
        // on screen, while the adapter holds every loaded row.
        return rows(list).getAdapter().getItemCount();
    }

    static String title(IntoPieceActivity list) {
        return list.text_title.getText().toString();
    }

    /** Drags the list by dy (down at its top when positive, up at its end when negative) and lets go. */
    static void pull(IntoPieceActivity list, int dy) {
        // Scrolls to the edge the drag acts on first, since pull-up fires only at the end and
        // pull-down only at the top. For example, dy -800 with 10 rows scrolls to position 9.
        // Idling then lets the layout settle before the drag.
        rows(list).scrollToPosition(dy > 0 ? 0 : count(list) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the inherited pull on the widget itself, a different overload from this one.
        pull(list.pull_recycleView, dy);
    }

    static void search(IntoPieceActivity list, String keyword) {
        list.edit_search.setText(keyword);
        // Setting the text alone does not search. The keyboard's search action is what submits the
        // query.
        list.edit_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static String name(IntoPieceActivity list, int row) {
        // getChildAt counts laid-out children, so row is a position on screen and is valid only
        // for rows currently shown.
        return ((TextView) rows(list).getChildAt(row).findViewById(R.id.text_name)).getText().toString();
    }

    @Test
    public void opensTheFirstPageWithTotalAndMaskedRows() {
        login("13800138001", "jinfu123");
        IntoPieceActivity list = openList();

        // The title carries the server's total of 25, while only the first ten rows are loaded.
        assertEquals(app.getString(R.string.into_piece) + "(25)", title(list));
        assertEquals(10, count(list));
        View row = rows(list).getChildAt(0);
        assertEquals("张伟", name(list, 0));
        assertEquals("2024-05-28 09:00", ((TextView) row.findViewById(R.id.text_date)).getText().toString());
        assertEquals("LN20240025", ((TextView) row.findViewById(R.id.text_payCode)).getText().toString());
        // The ID number is shown with its middle digits replaced by asterisks.
        assertEquals("110105********100X", ((TextView) row.findViewById(R.id.text_cardCode)).getText().toString());
        // The code icon is checked only for having a background.
        assertTrue(row.findViewById(R.id.image_code).getBackground() != null);
    }

    @Test
    public void pagesByTenUntilTheTotalThenOnlyPullDownReloads() {
        login("13800138001", "jinfu123");
        IntoPieceActivity list = openList();
        pull(list, -800);
        // The next page adds ten rows, and the following page adds only the remaining five,
        // reaching the total of 25.
        waitUntil(() -> count(list) == 20);
        pull(list, -800);
        waitUntil(() -> count(list) == 25);
        rows(list).scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idle();
        // The 25th row is read by adapter position 24, because getChildAt indexes only visible
        // rows.
        assertEquals("唐亮", ((TextView) rows(list).findViewHolderForAdapterPosition(24).itemView
                .findViewById(R.id.text_name)).getText().toString());

        // the last page turned pull-up off: the footer does not open
        pull(list, -800);
        assertEquals(View.GONE, list.pull_recycleView.getFooterLayout().getVisibility());

        // Pull-down shows the header and replaces the list with the first ten rows again.
        pull(list, 800);
        assertEquals(View.VISIBLE, list.pull_recycleView.getHeaderLayout().getVisibility());
        waitUntil(() -> count(list) == 10);
        pull(list, -800);
        // Pull-up works again after the reload, so a reload re-enables paging that the last page
        // had turned off.
        waitUntil(() -> count(list) == 20);
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        login("13800138001", "jinfu123");
        IntoPieceActivity list = openList();
        // With the server down, the next page request fails.
        server.stop();
        try {
            pull(list, -800);
            waitUntil(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarted in finally so that a failing assertion still leaves the server up for
            // later tests.
            server = StubServer.start(18080, "stubs/stubserver/seed.json");
        }
        UserSession.getInstance().logout(); // the restarted server knows no session: log in again
        login("13800138001", "jinfu123");
        pull(list, -800);
        waitUntil(() -> count(list) > 10);
        // Exactly 20 rows means the page that failed, rows 11 to 20, is the one requested again,
        // not a later page.
        assertEquals(20, count(list));
    }

    @Test
    public void searchMatchesNamePhoneOrIdNumberAndCancelRestoresTheList() {
        login("13800138001", "jinfu123");
        IntoPieceActivity list = openList();
        list.findViewById(R.id.btn_search).performClick();
        // The search button swaps the title bar for the search layout.
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_search).getVisibility());

        search(list, "张伟");
        waitUntil(() -> title(list).equals(app.getString(R.string.into_piece) + "(1)"));
        assertEquals("张伟", name(list, 0));
        search(list, "110105");
        // An ID-number prefix matches seven entries, and the total in the title follows the
        // search.
        waitUntil(() -> title(list).equals(app.getString(R.string.into_piece) + "(7)"));
        // a one-page result turned pull-up off; a new query turns it on again
        search(list, "139100");
        waitUntil(() -> title(list).equals(app.getString(R.string.into_piece) + "(13)"));
        pull(list, -800);
        // Thirteen matches give ten rows and then three more on pull-up, which shows a new query
        // re-enabled paging after the one-row result.
        waitUntil(() -> count(list) == 13);

        search(list, "nobody");
        // A query with no match shows the state layout's panel with the no_data message.
        waitUntil(() -> list.stateLayout.container.isShown());
        assertEquals(app.getString(R.string.no_data), list.stateLayout.errorMessage.getText().toString());
        // opaque, over the previous search's rows
        assertEquals(list.getResources().getColor(R.color.white), ((ColorDrawable) list.stateLayout.container.getBackground()).getColor());
        // tap to reload
        assertTrue(list.stateLayout.clickHint.isShown() && list.stateLayout.clickHint.hasOnClickListeners());

        list.findViewById(R.id.btn_cancle).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_bar).getVisibility());
        // Cancel restores the title bar and reloads the unfiltered list, with a total of 25 and
        // ten rows, and the panel hidden.
        waitUntil(() -> title(list).equals(app.getString(R.string.into_piece) + "(25)") && !list.stateLayout.container.isShown());
        assertEquals(10, count(list));
    }

    @Test
    public void contentShownAfterLoadingLeavesNoPanelOverTheRows() {
        login("13800138001", "jinfu123");
        IntoPieceActivity list = openList();
        list.stateLayout.showLoading();
        list.stateLayout.showContent();
        // Going straight from loading to content must hide the panel, or it would stay over the
        // rows.
        assertFalse(list.stateLayout.container.isShown());
    }

    @Test
    public void networkErrorShowsTheErrorScreenWhoseRetryLoadsAgain() throws Exception {
        login("13800138001", "jinfu123");
        server.stop();
        try {
            // With the server down from the start, the first page load fails.
            IntoPieceActivity list = open(IntoPieceActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), IntoPieceActivity.class));
            waitUntil(() -> list.stateLayout.errorMessage.isShown());
            assertEquals(app.getString(R.string.network_error), list.stateLayout.errorMessage.getText().toString());
            list.stateLayout.clickHint.performClick();
            // Retry shows the panel in its loading state with the error view hidden.
            assertTrue(list.stateLayout.container.isShown());
            assertFalse(list.stateLayout.errorView.isShown());
            // The server is still down, so the retry ends in the error message again.
            waitUntil(() -> list.stateLayout.errorMessage.isShown());
        } finally {
            // Restarted in finally for later tests, whatever the assertions above did.
            server = StubServer.start(18080, "stubs/stubserver/seed.json");
        }
    }

    @Test
    public void rowCodeSharesTheLoanCodeToAWeChatSession() throws Exception {
        login("13800138001", "jinfu123");
        IntoPieceActivity list = openList();
        // records what the app hands to the WeChat SDK (which finds no WeChat here and sends nothing)
        Field apiField = WeChatHelper.class.getDeclaredField("api");
        // The api field is private in the WeChatHelper singleton, so reflection is used to replace
        // it.
        apiField.setAccessible(true);
        IWXAPI api = (IWXAPI) apiField.get(WeChatHelper.getInstance());
        List<BaseReq> sent = new ArrayList<>();
        // A dynamic proxy records every sendReq request and forwards every call to the original
        // object, so the app's code path and return values stay the same.
        apiField.set(WeChatHelper.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.invoke(api, args);
                }));

        // Row 1 is the entry whose loan code is decoded at the end.
        rows(list).getChildAt(1).findViewById(R.id.image_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_share).performClick();
        // Pressing share closes the popup.
        assertFalse(popup.isShowing());

        SendMessageToWX.Req request = (SendMessageToWX.Req) sent.get(0);
        // The share goes to a chat session, not to a timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.scene);
        assertTrue(request.message.thumbData.length > 0);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        FileOutputStream out = new FileOutputStream(image);
        out.write(((WXImageObject) request.message.mediaObject).imageData);
        out.close();
        // The shared image bytes are written to a file and decoded. The barcode must hold the app
        // link for row 1's loan code.
        assertEquals(UrlHelper.getAppLinkUrl("LN20240024"), BarcodeDecoder.decodeFromPath(image.getPath()));
    }
}

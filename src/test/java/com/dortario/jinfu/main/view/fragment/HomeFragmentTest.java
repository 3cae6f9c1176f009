/*
 * Tests the home tab's banner carousel and function menu. The carousel's adapter holds three ads
 * plus a copy at each end, making five pages. It starts on page 1, steps every four seconds, and
 * jumps from the trailing copy back to page 1. The clock moves only through Robolectric's idleFor
 * on the main looper, so steps happen exactly when the test advances time. The menu helpers read
 * the grid's cells in row order and wait until their titles and badge texts match what the user's
 * permissions and counts should give.
 */
package com.dortario.jinfu.main.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.WebActivity;
import com.dortario.jinfu.common.bean.database.LocalVideo;
import com.dortario.jinfu.common.db.DatabaseHelper;
import com.dortario.jinfu.common.http.UrlHelper;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.widget.LoopAdView;
import com.dortario.jinfu.ffsignature.view.CustomerManagerVerifyActivity;
import com.dortario.jinfu.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends JinfuTest {

    @Test
    public void bannersStepEveryFourSecondsOnlyWhileStarted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login("13800138001", "jinfu123")).setup();
        ViewPager banners = controller.get().findViewById(R.id.vp_ads);
        ViewGroup dots = controller.get().findViewById(R.id.ll_dots);
        assertEquals(5, banners.getAdapter().getCount());
        // There is one dot per ad, and the first is current.
        assertEquals("Ygg", dots(dots));

        // 4100 ms covers one four-second step, from page 1 to page 2, so the second dot becomes
        // current.
        shadowOf(Looper.getMainLooper()).idleFor(4100, TimeUnit.MILLISECONDS);
        assertEquals(2, banners.getCurrentItem());
        assertEquals("gYg", dots(dots));

        controller.pause().stop();
        // With the screen paused and stopped, ten seconds pass without a step.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(2, banners.getCurrentItem());
    }

    @Test
    public void bannersGivenByUrlShowTheirPicturesAndStepWithoutDots() throws Exception {
        MainActivity main = open(MainActivity.class, login("13800138001", "jinfu123"));
        LoopAdView ads = main.findViewById(R.id.banner_viewpager);
        List<String> urls = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File file = new File(app.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(75, 35, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            urls.add(Uri.fromFile(file).toString());
        }
        // Dots are turned off before the URLs are set, and stepping is started by hand.
        ads.setDotDisabled(true);
        ads.setAdUrls(urls);
        ads.startAutoScroll();
        ViewPager banners = main.findViewById(R.id.vp_ads);

        shadowOf(Looper.getMainLooper()).idleFor(4100, TimeUnit.MILLISECONDS);
        assertEquals(2, banners.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(4000, TimeUnit.MILLISECONDS);
        // After 4.1 s the carousel is on page 2, and four more seconds bring it to page 3.
        assertEquals(3, banners.getCurrentItem());
        // Pictures from the file URIs appear asynchronously, so the test waits for a drawable.
        waitUntil(() -> ((ImageView) banners.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void bannersTakenOffTheScreenStopStepping() {
        MainActivity main = open(MainActivity.class, login("13800138001", "jinfu123"));
        ViewPager banners = main.findViewById(R.id.vp_ads);
        // the third step lands on the trailing copy; the jump back to the first ad is queued
        shadowOf(Looper.getMainLooper()).idleFor(12100, TimeUnit.MILLISECONDS);
        assertEquals(4, banners.getCurrentItem());
        View ads = main.findViewById(R.id.banner_viewpager);
        ((ViewGroup) ads.getParent()).removeView(ads);

        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        // The queued jump still lands on page 1, but a banner off the screen makes no further
        // steps in ten seconds.
        assertEquals(1, banners.getCurrentItem());
    }

    @Test
    public void aRecreatedHomeViewShowsTheThreeBannersOnce() {
        MainActivity main = open(MainActivity.class, login("13800138001", "jinfu123"));
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment home = fragments.getFragments().get(0);
        fragments.beginTransaction().detach(home).commitNow();
        // Detach and attach destroy and rebuild the fragment's view while keeping the fragment
        // itself.
        fragments.beginTransaction().attach(home).commitNow();
        // Still five pages, so the rebuilt view does not add the three ads a second time.
        assertEquals(5, ((ViewPager) main.findViewById(R.id.vp_ads)).getAdapter().getCount());
        // the recreated view asks for the menu and its counts again: let them be answered
        waitForMenu(main, "面签", "视频管理", "合同", "进件", "报表");
        // The badges come back as well, not only the titles.
        waitUntil(() -> !texts(main, R.id.secondary_title).get(0).isEmpty());
    }

    /** Y for the dot shown as current, g for the others. */
    private static String dots(ViewGroup dots) {
        StringBuilder state = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The current dot is recognised by the drawable resource its background was created
            // from.
            boolean current = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.circle_yellow6dp;
            state.append(current ? "Y" : "g");
        }
        return state.toString();
    }

    @Test
    public void fullMenuWithTenantTitleOpensEachScreen() {
        MainActivity main = open(MainActivity.class, login("13800138001", "jinfu123"));
        // This account's permissions give the full menu of five cells.
        List<View> cells = waitForMenu(main, "面签", "视频管理", "合同", "进件", "报表");
        assertEquals("东城支行", ((TextView) main.findViewById(R.id.home_page_title)).getText().toString());
        assertTrue(UserSession.getInstance().isPermissionReport());
        assertTrue(UserSession.getInstance().isPermissionAddCreditCardInterview());

        int[] verifyTypes = {CustomerManagerVerifyActivity.TYPE_SIGN_ACTION_LIST, CustomerManagerVerifyActivity.TYPE_SIGN_VIDEOS,
                CustomerManagerVerifyActivity.TYPE_WEB_CONTRACT, CustomerManagerVerifyActivity.TYPE_INTO_PIECE};
        // The first four cells each open the verify screen with the type matching their position.
        for (int i = 0; i < verifyTypes.length; i++) {
            cells.get(i).performClick();
            Intent started = waitForStarted(CustomerManagerVerifyActivity.class);
            assertEquals(verifyTypes[i], started.getIntExtra(Keys.IntentKeys.keyInt, -1));
        }
        cells.get(4).performClick();
        // The fifth cell opens the report page in the web screen with its own title.
        Intent report = waitForStarted(WebActivity.class);
        assertEquals(UrlHelper.getEchartUrl(), report.getStringExtra(Keys.IntentKeys.keyString));
        assertEquals(main.getString(R.string.data_report), report.getStringExtra(Keys.IntentKeys.keyDefaultWebTitle));
    }

    @Test
    public void fewPermissionsGiveAShortMenuWithVideoAfterInterview() {
        MainActivity main = open(MainActivity.class, login("13800138002", "jinfu456"));
        // This account gives three cells, with video management second, right after interviews.
        List<View> cells = waitForMenu(main, "面签", main.getString(R.string.video_manage), "进件");
        assertFalse(UserSession.getInstance().isPermissionReport());
        assertFalse(UserSession.getInstance().isPermissionAddInterview());

        cells.get(1).performClick();
        assertEquals(CustomerManagerVerifyActivity.TYPE_SIGN_VIDEOS,
                waitForStarted(CustomerManagerVerifyActivity.class).getIntExtra(Keys.IntentKeys.keyInt, -1));
    }

    @Test
    public void badgesCountInterviewsContractsAndOwnVideosWaitingForUpload() {
        // Two local videos belong to the logged-in staff 1001 and one to another staff, so the
        // upload badge must count 2.
        for (String staffId : new String[]{"1001", "1001", "1002"}) {
            LocalVideo video = new LocalVideo();
            video.setStaffId(staffId);
            DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getLocalVideoDao().create(video);
        }
        MainActivity main = open(MainActivity.class, login("13800138001", "jinfu123"));
        waitForMenu(main, "面签", main.getString(R.string.video_manage), "合同", "进件", "报表");

        String has = main.getString(R.string.has);
        // The interview and fill-up counts come from the server's seed. Entry and report show no
        // badge.
        List<String> expected = Arrays.asList(has + 12 + main.getString(R.string.wait_to_ffsign),
                has + 2 + main.getString(R.string.wait_to_upload), has + 6 + main.getString(R.string.wait_to_fillup), "", "");
        waitUntil(() -> expected.equals(texts(main, R.id.secondary_title)));
    }

    /** Waits for the home menu to show these titles in this order and returns its cells. */
    private static List<View> waitForMenu(MainActivity main, String... titles) {
        // Titles must match in this exact order, not just as a set.
        waitUntil(() -> Arrays.asList(titles).equals(texts(main, R.id.main_title)));
        return cells(main);
    }

    /** The menu's cells, row by row. */
    private static List<View> cells(MainActivity main) {
        List<View> cells = new ArrayList<>();
        ViewGroup grid = main.findViewById(R.id.view_function);
        for (int row = 0; row < grid.getChildCount(); row++) {
            ViewGroup columns = (ViewGroup) grid.getChildAt(row);
            for (int column = 0; column < columns.getChildCount(); column++) {
                View cell = columns.getChildAt(column);
                // Children without a main_title view are skipped, so only menu cells are returned.
                if (cell.findViewById(R.id.main_title) != null) {
                    cells.add(cell);
                }
            }
        }
        return cells;
    }

    private static List<String> texts(MainActivity main, int id) {
        List<String> texts = new ArrayList<>();
        for (View cell : cells(main)) {
            // Reads one text per cell, in the same order as cells returns them.
            texts.add(((TextView) cell.findViewById(id)).getText().toString());
        }
        return texts;
    }
}

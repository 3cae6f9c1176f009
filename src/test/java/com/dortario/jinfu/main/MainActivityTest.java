/*
 * Tests the main screen. Switching between the home and mine tabs changes the status bar colour
 * and the light-status-bar flag. Back must be pressed twice to quit. Destroying the screen then
 * writes the page-exit event to the log file on external storage.
 */
package com.dortario.jinfu.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.util.AppStorage;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends JinfuTest {

    @Test
    public void homeAndMineTabsSwitchTheStatusBarStyle() {
        MainActivity main = open(MainActivity.class, login("13800138001", "jinfu123"));
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertEquals(2, tabs.getTabCount());
        TextView homeTitle = tabs.getTabAt(0).getCustomView().findViewById(R.id.item_title);
        TextView mineTitle = tabs.getTabAt(1).getCustomView().findViewById(R.id.item_title);
        assertEquals("首页", homeTitle.getText().toString());
        assertEquals("我的", mineTitle.getText().toString());
        assertTrue(homeTitle.isSelected());
        assertFalse(mineTitle.isSelected());
        // Home uses the top bar colour with dark status text, which means the LIGHT_STATUS_BAR
        // flag is set.
        assertStatusBar(main, R.color.topbarbackground, true);

        tabs.getTabAt(1).select();
        // Waits until the pager has scrolled one full width, for example scrollX 480 when the
        // width is 480, meaning the mine page is fully shown.
        drawUntil(pager.getRootView(), () -> pager.getScrollX() == pager.getWidth());
        assertTrue(mineTitle.isSelected());
        assertFalse(homeTitle.isSelected());
        // Mine uses its own colour, with the light-status-bar flag cleared.
        assertStatusBar(main, R.color.mine_top_color, false);

        tabs.getTabAt(0).select();
        drawUntil(pager.getRootView(), () -> pager.getScrollX() == 0);
        assertStatusBar(main, R.color.topbarbackground, true);
    }

    /** Draws frames, as the display would, while the pager scrolls. */
    private static void drawUntil(View view, Callable<Boolean> condition) {
        // View.draw calls computeScroll, which advances the pager's smooth scroll. Without drawing
        // frames, the scroll would not finish in the test.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            view.draw(canvas);
            return condition.call();
        });
    }

    private static void assertStatusBar(MainActivity main, int color, boolean darkText) {
        assertEquals(ContextCompat.getColor(main, color), main.getWindow().getStatusBarColor());
        int flags = main.getWindow().getDecorView().getSystemUiVisibility();
        // The flag being set means dark status text, and it is compared with darkText.
        assertEquals(darkText, (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void backQuitsOnlyWhenPressedTwiceAndQuittingFlushesTheEventLog() throws Exception {
        // Marks external storage as mounted before the screen starts, since the log is kept on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login("13800138001", "jinfu123")).setup();
        MainActivity main = controller.get();
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_again_to_quit), ShadowToast.getTextOfLatestToast());
        // The first back only shows the hint toast and keeps the screen open.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The exit entry is looked for only after the screen is destroyed.
        controller.pause().stop().destroy();
        File log = new File(AppStorage.getLogPath(), "log.txt");
        // Rereads the whole file on each poll until the main screen's exit entry appears.
        waitUntil(() -> new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
                .contains("{\"action\":\"EXIST PAGE\",\"status\":\"SUCCESS\",\"eventPosition\":\"MainActivity\""));
    }
}

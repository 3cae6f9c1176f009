/*
 * Drives the signed-in home screen's second tab under Robolectric. One test confirms the logout
 * dialog and expects three things: the home screen finishes, the login screen starts, and the
 * session holds neither a login nor the interview permission. The other taps the header seven
 * times and expects the event-log viewer to open with entries for entering MainActivity and for
 * the permissions request. tap sends raw down/up touch pairs instead of clicks.
 */
package com.dortario.jinfu.main.view.fragment;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.account.view.LoginActivity;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.main.MainActivity;
import com.kevin.library.log.bean.LogContent;
import com.kevin.library.log.view.LogAdapter;
import com.kevin.library.log.view.LogDisplayActivity;
import com.kevin.library.util.JsonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends JinfuTest {

    @Test
    public void logoutAsksThenEndsOnTheLoginScreen() {
        MainActivity main = openHome("13800138001", "jinfu123");
        ((TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(1).select();

        main.findViewById(R.id.logout_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitForStarted(LoginActivity.class);
        // Logging out must also close the home screen and clear both the login state and the
        // add-credit-card interview permission held in UserSession.
        assertTrue(main.isFinishing());
        assertFalse(AppUtils.isLoggedIn());
        assertFalse(UserSession.getInstance().isPermissionAddCreditCardInterview());
    }

    @Test
    public void sevenTapsOnTheHeaderShowTheLoggedEvents() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = open(MainActivity.class, login("13800138001", "jinfu123"));
        ((TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(1).select();
        View header = main.findViewById(R.id.bg);
        // Six taps must start nothing. getNextStartedActivity pops Robolectric's record of started
        // activities and gives null while nothing was started, so only the seventh tap may open
        // LogDisplayActivity.
        for (int i = 0; i < 6; i++) {
            tap(header);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(header);
        Intent viewer = waitForStarted(LogDisplayActivity.class);

        // The viewer is opened with the intent the seventh tap produced. Its list fills later, so
        // the test waits for at least one item before reading adapter.items.
        RecyclerView list = open(LogDisplayActivity.class, viewer).findViewById(R.id.log_recycleview);
        LogAdapter adapter = (LogAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() > 0);
        List<String> events = new ArrayList<>();
        for (LogContent line : adapter.items) {
            // Each entry's content is turned back into JSON so the checks below can match keys and
            // values as plain text; the failure message prints them all.
            events.add(JsonUtils.toJson(line.getLogInfo().getContent()));
        }
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.contains("\"action\":\"ENTER_PAGE\"") && e.contains("\"eventPosition\":\"MainActivity\"")));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.contains("\"action\":\"NET_REQUEST\"") && e.contains("/app/permissions")));
    }

    private static void tap(View view) {
        // Down and up share one timestamp at (10,10) and go through dispatchTouchEvent, so the
        // header's own touch handling sees a whole press, not only a click listener.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}

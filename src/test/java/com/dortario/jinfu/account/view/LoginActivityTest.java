/*
 * Tests LoginActivity against JinfuTest's local server. It covers password login, SMS-code login,
 * the local validation toasts, the 60-second code countdown, the server's wrong-password message
 * and the new-version notice. Each test must call openLogin first, because it stores the screen in
 * login for type, click and codeButton. The countdown test swaps RxJava's computation scheduler
 * for a TestScheduler before the screen opens, and tick then drives the timer one second at a
 * time.
 */
package com.dortario.jinfu.account.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.Keys.PrefKeys;
import com.dortario.jinfu.common.util.PrefHelper;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends JinfuTest {

    /**
     * Set by openLogin; the helpers below read it.
     */
    private LoginActivity login;

    private LoginActivity openLogin() {
        return login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private void type(int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    /** Clicks as a user would: the next click lands after the looper has run (ButterKnife debounces). */
    private void click(int view) {
        login.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView codeButton() {
        return login.findViewById(R.id.verfication_button);
    }

    @Test
    public void passwordLoginOpensTheHomeScreen() {
        openLogin();
        type(R.id.phone_number_edittext, "13800138001");
        type(R.id.password_edittext, "jinfu123");
        click(R.id.login_btn);

        // Waits for the intent that starts MainActivity, then checks the login screen closed and
        // the session was stored.
        waitForStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        // The user id the server answered for this phone is kept in the preferences.
        assertEquals(1001, PrefHelper.getInt(PrefKeys.userId, -1));
        assertEquals("王建国", UserSession.getInstance().getUser().getDisplayName());
    }

    @Test
    public void smsCodeLoginOpensTheHomeScreen() {
        openLogin();
        click(R.id.verfiycode_login_button);
        assertEquals(View.VISIBLE, codeButton().getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.forget_password_tv).getVisibility());
        type(R.id.phone_number_edittext, "13800138001");
        click(R.id.verfication_button);
        // The code request is asynchronous, so the test waits until the test server has issued a
        // code for this number.
        waitUntil(() -> server.lastSmsCode("13800138001") != null);

        // In code-login mode the password field holds the SMS code.
        type(R.id.password_edittext, server.lastSmsCode("13800138001"));
        click(R.id.login_btn);
        waitForStarted(MainActivity.class);
        assertTrue(AppUtils.isLoggedIn());
    }

    /** Seconds pass one by one, each tick reaching the main thread as on a device. */
    private static void tick(TestScheduler clock, int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Each second is advanced separately and the looper idled, so every timer emission
            // updates the button before the next one.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void codeButtonCountsDownSixtySecondsThenOffersItAgain() {
        TestScheduler clock = new TestScheduler();
        // Set before openLogin so the countdown subscribes on the test clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        openLogin();
        click(R.id.verfiycode_login_button);
        type(R.id.phone_number_edittext, "13800138002");
        click(R.id.verfication_button);
        // The button turns unclickable once the code request has gone through.
        waitUntil(() -> !codeButton().isClickable());

        tick(clock, 1);
        // One tick shows 60S and 59 more show 1S; the sixty-first restores the label and makes the
        // button clickable again.
        assertEquals("60S", codeButton().getText().toString());
        tick(clock, 59);
        assertEquals("1S", codeButton().getText().toString());
        assertFalse(codeButton().isClickable());
        tick(clock, 1);
        assertEquals(login.getString(R.string.get_verfication_code), codeButton().getText().toString());
        assertTrue(codeButton().isClickable());
    }

    @Test
    public void passwordAndPhoneRulesStopTheRequest() {
        openLogin();
        type(R.id.phone_number_edittext, "13800138001");
        // Five characters, too short for the password rule, so no request is made.
        type(R.id.password_edittext, "jinfu");
        click(R.id.login_btn);
        assertTrue(ShadowToast.showedToast(login.getString(R.string.password_illegal)));

        click(R.id.verfiycode_login_button);
        // Ten digits, one fewer than the numbers that pass, so the code request is refused.
        type(R.id.phone_number_edittext, "1380013800");
        click(R.id.verfication_button);
        assertTrue(ShadowToast.showedToast(login.getString(R.string.mobile_illegal)));
    }

    @Test
    public void wrongPasswordShowsTheServersAnswer() {
        openLogin();
        type(R.id.phone_number_edittext, "13800138001");
        // Eighteen characters pass the local length check, so the server is asked and refuses the
        // password.
        type(R.id.password_edittext, "jilhq788lhcpp231je");
        click(R.id.login_btn);

        // The toast shows the server's own message text.
        waitUntil(() -> ShadowToast.showedToast("用户名或密码错误"));
        assertFalse(login.isFinishing());
        assertFalse(AppUtils.isLoggedIn());
    }

    @Test
    public void tellsOfANewerVersionOnTheServer() {
        openLogin();
        // The version and download address come from the test server's version check when the
        // screen opens.
        waitUntil(() -> ShadowToast.showedToast(login.getString(R.string.data_new_version,
                "1.1.0", "http://127.0.0.1:18080/download/jinfu-1.1.0.apk")));
    }
}

/*
 * Tests both routes out of the splash screen. With no stored user, it shows the version and opens
 * login, finishing itself. With a logged-in user, it opens the main screen and replaces the stored
 * user with one fetched again from the server.
 */
package com.dortario.jinfu.main;

import android.content.Intent;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.account.network.AccountRemoteSource;
import com.dortario.jinfu.account.view.LoginActivity;
import com.dortario.jinfu.common.bean.PCUser;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends JinfuTest {

    @Test
    public void showsVersionThenOpensLoginWhenNoUserIsStored() {
        SplashActivity splash = open(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        TextView version = splash.findViewById(R.id.version_name);
        // The label is the version_name string followed by ":V" and the version.
        assertEquals(app.getString(R.string.version_name) + ":V1.0.0", version.getText().toString());

        waitForStarted(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensTheHomeScreenAndRefreshesTheEmployeeWhenLoggedIn() {
        // Logs in through the app's own remote source, so the user is stored the way the app
        // stores it.
        new AccountRemoteSource(RuntimeEnvironment.getApplication()).loginWithPassword("13800138001", "jinfu123");
        waitUntil(AppUtils::isLoggedIn);
        PCUser loggedIn = UserSession.getInstance().getUser();

        open(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        waitForStarted(MainActivity.class);
        // != compares identity, so only a new user object, a refetched employee, ends the wait.
        waitUntil(() -> UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser() != loggedIn);
        // The refreshed user is still the same employee.
        assertEquals(1001, UserSession.getInstance().getUser().getUserId());
    }
}

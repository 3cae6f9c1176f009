package com.dortario.jinfu.common.http;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.account.network.AccountRemoteSource;
import com.dortario.jinfu.account.view.LoginActivity;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.Keys.PrefKeys;
import com.dortario.jinfu.common.util.PrefHelper;
import com.dortario.jinfu.common.util.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ApiClientTest extends JinfuTest {

    @Test
    public void requestsAreSignedAndTheirAnswersReachTheCaller() {
        // Signed with the app's default pair, then (employee path) with the pair the login answered.
        new AccountRemoteSource(app).loginWithPassword("13800138002", "jinfu456");
        waitUntil(AppUtils::isLoggedIn);
        assertEquals(1002, PrefHelper.getInt(PrefKeys.userId, -1));
        UserSession.getInstance().clearUser();

        new AccountRemoteSource(app).fetchEmployee("1002");
        waitUntil(() -> UserSession.getInstance().getUser() != null);
        assertEquals("李晓梅", UserSession.getInstance().getUser().getDisplayName());
    }

    @Test
    public void badSignatureEndsOnTheLoginScreen() {
        PrefHelper.putInt(PrefKeys.userId, 1001);
        PrefHelper.putString(PrefKeys.accessKey, app.getString(R.string.appk));
        PrefHelper.putString(PrefKeys.accessSecret, "not-the-secret");

        new AccountRemoteSource(app).fetchEmployee("1001");
        waitForStarted(LoginActivity.class);
        assertEquals(app.getString(R.string.not_login), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isLoggedIn());
    }

    @Test
    public void newerLoginElsewhereEndsOnTheLoginScreen() {
        new AccountRemoteSource(app).loginWithPassword("13800138002", "jinfu456");
        waitUntil(AppUtils::isLoggedIn);
        server.loginFromAnotherDevice("13800138002");

        new AccountRemoteSource(app).fetchEmployee("1002");
        waitForStarted(LoginActivity.class);
        assertEquals(app.getString(R.string.login_on_other_client), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isLoggedIn());
    }
}

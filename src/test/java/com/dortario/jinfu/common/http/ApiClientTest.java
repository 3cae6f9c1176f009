/*
 * Tests ApiClient through AccountRemoteSource and hand-built ApiRequests against the test server.
 * Signed requests reach their callers, and answers are dropped once the owning RxAppCompatActivity
 * is destroyed. An HTML gateway error becomes the server-error toast. A bad signature, or a newer
 * login on another device, logs the user out and opens LoginActivity with a matching toast. Login
 * stores the user id and key pair in PrefHelper, and later calls such as fetchEmployee sign with
 * those stored values.
 */
package com.dortario.jinfu.common.http;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.account.network.AccountRemoteSource;
import com.dortario.jinfu.account.view.LoginActivity;
import com.dortario.jinfu.common.bean.GetCode;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.Keys.PrefKeys;
import com.dortario.jinfu.common.util.PrefHelper;
import com.dortario.jinfu.common.util.UserSession;
import com.kevin.library.http.retrofit.ApiRequest;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ApiClientTest extends JinfuTest {

    @Test
    public void requestsAreSignedAndTheirAnswersReachTheCaller() {
        // Signed with the app's default pair, then (employee path) with the pair the login answered.
        new AccountRemoteSource(app).loginWithPassword("13800138002", "jinfu456");
        waitUntil(AppUtils::isLoggedIn);
        assertEquals(1002, PrefHelper.getInt(PrefKeys.userId, -1));
        // Clearing the session means the wait below can end only when fetchEmployee fills the
        // user.
        UserSession.getInstance().clearUser();

        new AccountRemoteSource(app).fetchEmployee("1002");
        waitUntil(() -> UserSession.getInstance().getUser() != null);
        assertEquals("李晓梅", UserSession.getInstance().getUser().getDisplayName());
    }

    /** A screen whose requests end with it. */
    public static class LifecycleScreen extends RxAppCompatActivity {
    }

    @Test
    public void answerDoesNotReachAScreenClosedMeanwhile() {
        // setup runs create, start and resume, so the screen is live when the request is sent.
        ActivityController<LifecycleScreen> screen = Robolectric.buildActivity(LifecycleScreen.class).setup();
        final boolean[] answered = {false};
        // The builder gets the screen, which binds the request to its lifecycle.
        ApiRequest request = new ApiRequest.Builder(screen.get()).setMethod("GET").setUrl("/app/sendcode/13800138001")
                .setResultType(GetCode.class).setSuccessCallback(response -> answered[0] = true).build();
        ApiClient.getInstance().getCode(request);
        // Destroyed straight after sending, before any answer can arrive.
        screen.pause().stop().destroy();
        // Waits for the unsubscribe instead of a delay; the callback must then still not have run.
        waitUntil(() -> request.getSubscriber().isUnsubscribed());
        assertFalse(answered[0]);
    }

    @Test
    public void gatewayPageForAnErrorShowsTheServerError() {
        ApiRequest request = new ApiRequest.Builder(app).build();
        // onError is called directly, with no network, using a 502 whose body is an HTML page.
        request.getSubscriber().onError(new HttpException(Response.error(502,
                ResponseBody.create(MediaType.parse("text/html"), "<html><body>502 Bad Gateway</body></html>"))));
        assertEquals(app.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badSignatureEndsOnTheLoginScreen() {
        // The preferences look like a logged-in user 1001 with the app's key but a wrong secret,
        // so the server refuses the signature.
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
        // The test server records a newer login for this phone, so the next request with the old
        // login fails.
        server.loginFromAnotherDevice("13800138002");

        new AccountRemoteSource(app).fetchEmployee("1002");
        waitForStarted(LoginActivity.class);
        assertEquals(app.getString(R.string.login_on_other_client), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isLoggedIn());
    }
}

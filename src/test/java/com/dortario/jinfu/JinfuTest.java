/*
 * Subclasses inherit a lifecycle: one stub server per test class, and before each test a reset
 * that nulls static fields by reflection and restarts RxJava's schedulers. After each test,
 * running OkHttp calls are drained before the schedulers are shut down. Helpers let a test drive
 * the app as a user would: open a screen, log in and wait for both the main screen intent and the
 * NIM login, or pull a view with synthetic touches. Every wait goes through waitUntil, which pumps
 * the main looper while real time passes and fails after ten seconds.
 */
package com.dortario.jinfu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dortario.jinfu.account.view.LoginActivity;
import com.dortario.jinfu.common.http.ApiClient;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.main.MainActivity;
import com.kevin.library.app.ActivityStack;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in on the port that R.string.server_url names, a wait
 * that runs the main looper while the app's background threads (RxJava, OkHttp) work, a reset of
 * the app's singletons, which outlive each test's Application under Robolectric, and the steps many
 * tests share: a login, the home screen, a pull on a list.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JinfuTest {

    /**
     * Shared by all tests of a class; started before the first test and stopped after the last.
     */
    protected static StubServer server;

    /**
     * Robolectric's Application for the current test, a new one for each test.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Same port and seed file as AppStart.
        server = StubServer.start(18080, "stubs/stubserver/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Static state that would carry one test's Application, user or calls into the next test. */
    private static final String[][] SINGLETONS = {
            {"com.dortario.jinfu.common.util.PrefHelper", "prefs"},
            {"com.kevin.library.databus.EventBus2", "instance"},
            {"com.dortario.jinfu.common.util.VoiceprintVerifier", "instance"},
            {"com.dortario.jinfu.common.avchat.VideoCallManager", "instance"},
            {"com.dortario.jinfu.common.db.DatabaseHelper", "instance"},
            {"com.j256.ormlite.android.apptools.OpenHelperManager", "helper"},
            {"com.dortario.jinfu.ffsignature.deepstream.DeepStreamManager", "instance"},
            {"com.dortario.jinfu.ffsignature.sdk.FFSignSdk", "instance"},
            {"com.netease.vcloudnosupload.NOSUpload", "instance"},
            {"com.netease.nimlib.sdk.avchat.AVChatManager", "instance"},
            {"com.netease.nimlib.sdk.NIMClient", "status"},
            {"io.deepstream.DeepstreamFactory", "instance"},
    };

    @Before
    public void resetApp() throws Exception {
        for (String[] singleton : SINGLETONS) {
            // Nulling makes each singleton build afresh from the new Application on first use. A
            // field that is not found throws and fails the test's setup.
            field(singleton[0], singleton[1]).set(null, null);
        }
        // Clears the user held by UserSession, whose instance itself is kept.
        UserSession.getInstance().clearUser();
        // Finishes activities a previous test left in the stack, which util.DeviceInfo reads as
        // the current screen.
        ActivityStack.getInstance().finishAll();
        ((Map<?, ?>) field("io.deepstream.DeepstreamServer", "servers").get(null)).clear();
        // Resets the connection flag kept beside the FFSignSdk instance.
        field("com.dortario.jinfu.ffsignature.sdk.FFSignSdk", "connected").set(null, false);
        RxJavaHooks.reset(); // a test may have put RxJava on its own clock
        // Restarts the schedulers that the previous test's stopTimers shut down.
        Schedulers.start();
        // ButterKnife ignores clicks until the re-enable it posts has run; a test may end before.
        field("butterknife.internal.DebouncingOnClickListener", "enabled").setBoolean(null, true);
    }

    /**
     * Lets the requests still under way end within the test whose session signs them: run after
     * the next test has cleared the session, one would be refused (401) and send that test to the
     * login screen. Then stops the timers a test's screens leave running (code countdown, calling
     * dots): a tick after the test would lay out their views while Robolectric sets up the next test.
     */
    @After
    public void stopTimers() throws Exception {
        // Reads the Retrofit instance from a private field of ApiClient to reach the OkHttp
        // dispatcher behind it.
        Retrofit retrofit = (Retrofit) field("com.kevin.library.http.retrofit.RetrofitApi", "retrofit").get(ApiClient.getInstance());
        // The cast holds only if the Retrofit was built with an OkHttpClient as its call factory.
        Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        // Counts only running calls; queued ones are not waited for.
        waitUntil(() -> calls.runningCallsCount() == 0);
        // Stopping RxJava's schedulers ends their periodic work; resetApp starts them again before
        // the next test.
        Schedulers.shutdown();
    }

    private static Field field(String className, String name) throws Exception {
        // Looks only at the class's own declared fields, not inherited ones; setAccessible opens
        // private ones.
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Runs the main looper, advancing its clock with real time, until the condition holds; fails
     * after ten seconds.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The ten-second limit is real time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws AssertionError, an Error, so it passes the catch below
                    // unwrapped.
                    fail("timed out waiting");
                }
                // Sleeping lets background threads progress. The looper then runs 20 ms of its
                // clock, so posted delays fire at about device speed.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            // An exception from the condition or an interrupted sleep fails the test, with that
            // exception as its cause.
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start an activity and checks that it is the given screen. */
    protected static Intent waitForStarted(Class<? extends Activity> screen) {
        final Intent[] started = new Intent[1];
        // Takes the first activity started since the queue was last emptied. If that activity is
        // not screen, the check below fails even when screen follows it.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        // Compared by class name, since the intent names the activity by component.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Creates, starts and resumes the screen an intent names, as the system would. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Runs create, start, postCreate, resume and visible in one step.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Logs in on the login screen and waits until the NIM login that follows it is done; returns
     * the main screen's intent.
     */
    protected static Intent login(String phone, String password) {
        // A fresh login screen, independent of any screen the test has already opened.
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.phone_number_edittext)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edittext)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // The main screen's intent must be the first activity started after the click.
        Intent main = waitForStarted(MainActivity.class);
        // resetApp nulls NIMClient's status, so this waits for this test's own login.
        waitUntil(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        return main;
    }

    /** Logs in and opens the main screen once it has fetched the employee's permissions. */
    protected static MainActivity openHome(String phone, String password) {
        // Opened with the intent the login produced, so its extras pass through as on a device.
        MainActivity main = open(MainActivity.class, login(phone, password));
        // Waits for the session's ffsign permission flag. A user without that permission therefore
        // times out here.
        waitUntil(() -> UserSession.getInstance().isPermissionFfsign());
        // Drops activities started meanwhile, so a later waitForStarted sees only what the test
        // triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** A finger pulling the view by dy pixels: down at its middle, past the touch slop, on, and up. */
    protected static void pull(View view, int dy) {
        // One down time shared by every event of the gesture.
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Example with dy 200: down at the middle, moves to +50 then +200, and up at +200. The
        // first move is the step meant to pass the touch slop.
        float[] offsets = {0, dy / 4f, dy, dy};
        for (int i = 0; i < actions.length; i++) {
            // Event times are 50 ms apart from the down time; meta state is 0.
            MotionEvent event = MotionEvent.obtain(time, time + i * 50, actions[i], x, y + offsets[i], 0);
            view.dispatchTouchEvent(event);
            // Recycled after dispatch, returning the event to the pool.
            event.recycle();
        }
    }
}

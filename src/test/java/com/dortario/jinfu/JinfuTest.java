package com.dortario.jinfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.kevin.library.app.ActivityStack;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in on the port that R.string.server_url names, a wait
 * that runs the main looper while the app's background threads (RxJava, OkHttp) work, and a reset
 * of the app's singletons, which outlive each test's Application under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JinfuTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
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
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        com.dortario.jinfu.common.util.UserSession.getInstance().clearUser();
        ActivityStack.getInstance().finishAll();
        ((Map<?, ?>) staticField("io.deepstream.DeepstreamServer", "servers")).clear();
        ((Map<?, ?>) staticField("com.iflytek.cloud.IdentityVerifier", "models")).clear();
        Field connected = Class.forName("com.dortario.jinfu.ffsignature.sdk.FFSignSdk").getDeclaredField("connected");
        connected.setAccessible(true);
        connected.set(null, false);
        // ButterKnife ignores clicks until the re-enable it posts has run; a test may end before.
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    private static Object staticField(String className, String name) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Runs the main looper, advancing its clock with real time, until the condition holds; fails
     * after ten seconds.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start an activity and checks that it is the given screen. */
    protected static Intent waitForStarted(Class<? extends Activity> screen) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Creates, starts and resumes the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        return controller.setup().get();
    }
}

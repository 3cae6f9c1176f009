/*
 * Walks the app's chain of screens. Each activity the app starts is fully set up, its main looper
 * drained, its decor view rendered to a bitmap, and the next started intent picked up. This
 * repeats until no intent is pending and the time is up. The stub server lives only for the walk
 * and is stopped in finally even when a screen fails.
 */
package com.dortario.jinfu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric plays the device. With the server stand-in running, it
 * launches the manifest's launcher activity, lets the clock run as a device's would for
 * -Dstart.seconds (default 5), and prints each screen the app reaches, saving a PNG of it under
 * target/screens/. Run only on request: `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Same port and seed file as the JinfuTest base.
        StubServer server = StubServer.start(18080, "stubs/stubserver/seed.json");
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            int screens = 0;
            // start.seconds is read as a long system property; for example, -Dstart.seconds=20
            // runs about twenty seconds of real time.
            long end = System.currentTimeMillis() + Long.getLong("start.seconds", 5) * 1000;
            // Loops while an intent is pending or time remains, so a screen found just at the
            // deadline is still opened.
            for (Intent next = launch; next != null || System.currentTimeMillis() < end; ) {
                if (next != null) {
                    // Needs an explicit intent: the component's class name picks the activity
                    // class.
                    Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    // setup runs create, start, postCreate, resume and visible, as the system
                    // would on launch.
                    Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                    // Drains posted work, so the picture shows the screen after its first messages
                    // have run.
                    shadowOf(Looper.getMainLooper()).idle();
                    // Files are numbered in the order the screens are reached, for example
                    // 2-MainActivity.png.
                    File png = new File("target/screens", (++screens) + "-" + screen.getSimpleName() + ".png");
                    save(activity.getWindow().getDecorView(), png);
                    System.out.println("screen " + screens + ": " + screen.getName() + " -> " + png);
                }
                // The real sleep gives background threads time to work. The looper clock then
                // advances by the same 50 ms, so posted delays fire as they would on a device.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                // Null when the app started nothing during this step.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    private static void save(View root, File png) throws Exception {
        // The screen size comes from the display metrics set by the Config qualifiers: 360x640 dp
        // at xhdpi gives 720x1280 pixels.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out explicitly at exactly the screen size, so the bitmap matches even
        // if no layout pass has run.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The native graphics mode makes this render real pixels.
        root.draw(new Canvas(bitmap));
        // Creates target/screens on the first save.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Tests the voice enrolment and voice check screen. The Speaker helper logs in, sets what the
 * microphone hears, and holds the record button. The int extra picks the mode: 0 enrols after five
 * accepted samples, and 1 checks an enrolled voice and finishes with a result code. The engine
 * answers asynchronously, so every step waits on visible state, such as message text, digits,
 * toasts or finishing, rather than on fixed delays.
 */
package com.dortario.jinfu.ffsignature.view;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.Speaker;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SoundDetectActivityTest extends JinfuTest {

    /**
     * Opens the screen directly in the given mode, skipping the route from the main screen that
     * the first test covers.
     */
    private SoundDetectActivity screen(int keyInt) {
        return open(SoundDetectActivity.class, new Intent(app, SoundDetectActivity.class).putExtra(Keys.IntentKeys.keyInt, keyInt));
    }

    private void waitForToast(int text) {
        // Only the latest toast is compared, so a later toast shown before the check would hide
        // this one.
        waitUntil(() -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fiveGoodSamplesEnrolTheVoiceFromTheMineRow() {
        // The login helper's result is the Intent that opens the main screen.
        MainActivity main = open(MainActivity.class, Speaker.login("13800138001", "jinfu123"));
        ((TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(1).select();
        // Tab 1 is selected first because it holds the row that starts enrolment.
        main.findViewById(R.id.sound_record_layout).performClick();
        Intent enrol = waitForStarted(SoundDetectActivity.class);
        // The default of -1 makes a missing extra fail the assertion instead of passing as 0.
        assertEquals(0, enrol.getIntExtra(Keys.IntentKeys.keyInt, -1));
        SoundDetectActivity screen = open(SoundDetectActivity.class, enrol);
        TextView message = screen.findViewById(R.id.msg_textview);
        // Waits for the first prompt so the first press reaches a ready screen.
        waitUntil(() -> message.length() > 0);

        Speaker.speak(Speaker.OWN);
        // Each pass waits until the message changes or the screen finishes. The fifth accepted
        // sample finishes the screen instead of changing the text, so the wait needs both
        // conditions.
        for (int pass = 1; pass <= 5; pass++) {
            String before = message.getText().toString();
            Speaker.hold(screen, 1500);
            waitUntil(() -> screen.isFinishing() || !message.getText().toString().equals(before));
        }
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // The main screen's row shows the finished state once enrolment returns.
        assertEquals(app.getString(R.string.sound_record_finish), ((TextView) main.findViewById(R.id.sound_record)).getText().toString());
        assertTrue(Speaker.enrolled());
    }

    @Test
    public void aSampleTheEngineRefusesDoesNotCountTowardsTheFive() {
        Speaker.login("13800138001", "jinfu123");
        SoundDetectActivity screen = screen(0);
        TextView message = screen.findViewById(R.id.msg_textview);
        TextView digits = screen.findViewById(R.id.password_textview);
        // The eight digits appear once the number to read is shown. first keeps them to prove that
        // a refused sample leaves them unchanged.
        waitUntil(() -> digits.length() == 8);
        String first = digits.getText().toString();

        Speaker.speak(Speaker.SILENCE);
        Speaker.hold(screen, 1500);
        waitForToast(R.string.zero_audio);
        // The prompt still asks for pass 1 of 5, so the silent sample was not counted.
        assertEquals("请录入第1遍，共5遍", message.getText().toString());
        assertEquals(first, digits.getText().toString());

        Speaker.speak(Speaker.OWN);
        Speaker.hold(screen, 1500);
        // The next good sample becomes pass 1, and the prompt moves on to pass 2.
        waitUntil(() -> message.getText().toString().equals("第1遍录入成功，请录入第2遍（共5遍）"));
        // Only the length is checked after an accepted sample, not the digits themselves.
        assertEquals(8, digits.length());
    }

    @Test
    public void theEnrolledVoiceReadingTheNumberIsAccepted() {
        Speaker.loginEnrolled();
        SoundDetectActivity screen = screen(1);
        // Asserted right after opening, with no wait, in check mode.
        assertEquals(8, ((TextView) screen.findViewById(R.id.password_textview)).length());

        Speaker.speak(Speaker.OWN);
        Speaker.hold(screen, 1500);
        waitUntil(screen::isFinishing);
        // RESULT_OK is what the calling screen receives for a verified voice.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(app.getString(R.string.verify_success), ShadowToast.getTextOfLatestToast());
    }

    private static long recorders() {
        // Counts live threads named "pcm-recorder", which stands as the number of open recorders.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("pcm-recorder")).count();
    }

    @Test
    public void theMicrophoneIsFreedWhenAnErrorEndsTheCheckDuringAPress() {
        Speaker.loginEnrolled();
        // Built through a controller, not open, so the test can pause, stop and destroy the screen
        // itself.
        ActivityController<SoundDetectActivity> check = Robolectric.buildActivity(SoundDetectActivity.class,
                new Intent(app, SoundDetectActivity.class).putExtra(Keys.IntentKeys.keyInt, 1)).setup();
        Speaker.speak(Speaker.SILENCE);
        Speaker.hold(check.get(), 1500);
        // Taken after the first hold, so only recorders started later change the count.
        long before = recorders();
        // pressed again before the engine's answer (unusable audio) closes the screen
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the press never ends. The recording it starts must be
        // released by the screen's shutdown, not by a finger lift.
        check.get().findViewById(R.id.record_layout).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitUntil(check.get()::isFinishing);
        check.pause().stop().destroy();
        // The thread count must fall back to its value before the press, which shows the recorder
        // from the unfinished press was released.
        waitUntil(() -> recorders() == before);
    }

    @Test
    public void anotherVoiceIsRejectedAndUnusableAudioEndsTheCheck() {
        Speaker.loginEnrolled();
        SoundDetectActivity screen = screen(1);

        Speaker.speak(Speaker.OTHER);
        Speaker.hold(screen, 1500);
        waitForToast(R.string.verify_failed);
        // A rejected voice gets the verify_failed toast but leaves the check open for another try.
        assertFalse(screen.isFinishing());

        Speaker.speak(Speaker.SILENCE);
        Speaker.hold(screen, 1500);
        waitUntil(screen::isFinishing);
        // Only the toast's prefix is compared. Unusable audio ends the check as RESULT_CANCELED.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("验证失败！"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}

/*
 * Tests the signature screen's question display and its elapsed timer. A TestScheduler is hooked
 * in as the computation scheduler, and tick() moves it by hand, then idles the main looper so the
 * timer's updates reach the TextView. A second test checks how the question checkbox sizes a
 * drawable placed on its side.
 */
package com.dortario.jinfu.ffsignature.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignatureActivityTest extends JinfuTest {

    /**
     * A virtual clock that moves only through advanceTimeBy; only the first test installs it.
     */
    private final TestScheduler clock = new TestScheduler();

    @Test
    public void startShowsTheQuestionAndRunsTheTimerUntilStop() {
        // The hook is set before the screen opens, so the timer the screen creates runs on this
        // clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        SignatureActivity screen = open(SignatureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class));
        TextView timer = screen.findViewById(R.id.countdown_tv);

        screen.findViewById(R.id.countdown_start).performClick();
        assertEquals("title title", ((TextView) screen.findViewById(R.id.question_title)).getText().toString());
        CheckBox confirm = screen.findViewById(R.id.question_cb);
        assertEquals("wan cheng renwu", confirm.getText().toString());
        confirm.performClick();
        assertTrue(confirm.isChecked());
        tick(2);
        assertEquals("00:02", timer.getText().toString());

        // starting again counts from zero, once a second
        screen.findViewById(R.id.countdown_start).performClick();
        // A second start resets the timer: after 1 s it reads 00:01, not 00:03.
        tick(1);
        assertEquals("00:01", timer.getText().toString());

        screen.findViewById(R.id.countdown_stop).performClick();
        // After stop, three more seconds leave the text at 00:01.
        tick(3);
        assertEquals("00:01", timer.getText().toString());
    }

    @Test
    public void questionBoxDrawsADrawableOnItsSideAtTheDefaultSize() {
        SignatureActivity screen = open(SignatureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class));
        CheckBox confirm = screen.findViewById(R.id.question_cb);
        ColorDrawable mark = new ColorDrawable();
        confirm.setCompoundDrawablesWithIntrinsicBounds(mark, null, null, null);
        assertSame(mark, confirm.getCompoundDrawables()[0]);
        // A ColorDrawable reports no intrinsic size (-1), so the width of 50 comes from the box's
        // own default.
        assertEquals(50, mark.getBounds().width());
    }

    private void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Idling delivers the updates the timer posts to the main thread, so the text matches the
        // advanced time.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

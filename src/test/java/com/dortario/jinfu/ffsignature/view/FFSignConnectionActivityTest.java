/*
 * Tests the remote signing queue on the shared SigningSession steps: the customer's place in the
 * seat queue, the call that a seat picks up, swapping the two video views, redialling a busy seat,
 * switching queues, failed connections and rejected calls. The deepstream queue is watched from a
 * second client, seatSide, to see the entries the app adds and removes. Timers run on RxJava's
 * computation scheduler, so one test swaps in a TestScheduler to control time exactly.
 */
package com.dortario.jinfu.ffsignature.view;

import android.os.Looper;
import android.widget.TextView;

import com.dortario.jinfu.R;
import com.dortario.jinfu.ffsignature.deepstream.DeepStreamManager;
import com.dortario.jinfu.ffsignature.sdk.FFSignSdk;
import com.netease.nimlib.sdk.avchat.AVChatFarEnd;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.deepstream.DeepstreamClient;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FFSignConnectionActivityTest extends SigningSession {

    @Test
    public void showsThePlaceInTheQueueAndCallsTheSeatThatTakesTheCustomer() throws Exception {
        login("13800138001", "jinfu123");
        checkedCustomer(2, "320102198310092019", false);
        DeepstreamClient seatSide = new DeepstreamClient("deepstream.example");
        // One other customer is already waiting, so this customer should see one ahead.
        seatSide.record.getList(QUEUE).addEntry("ANOTHER-CUSTOMER");

        FFSignConnectionActivity connection = queue();
        TextView wait = connection.findViewById(R.id.wait_content);
        waitUntil(() -> wait.getText().toString().equals(connection.getString(R.string.seat_wait_front)
                + "1" + connection.getString(R.string.seat_wait_after)));

        seatTakesCustomer();
        // When the seat takes the customer, the far end starts server recording and only this
        // customer's entry leaves the queue.
        assertTrue(AVChatFarEnd.isServerRecording());
        assertArrayEquals(new String[]{"ANOTHER-CUSTOMER"}, seatSide.record.getList(QUEUE).getEntries());
    }

    @Test
    public void anAgreedCallShowsTheLocalAndTheSeatVideoAndATapSwapsThem() throws Exception {
        login("13800138001", "jinfu123");
        checkedCustomer(2, "320102198310092019", false);
        RecordingSignActivity session = agreedCall();

        // The local camera starts in the large view; the remote picture is attached later, hence
        // the wait.
        assertSame(session.findViewById(R.id.video_suface), AVChatFarEnd.getLocalRender());
        waitUntil(() -> AVChatFarEnd.getRemoteRender() == session.findViewById(R.id.server_suface));
        // A tap on the small view swaps the two renders.
        session.findViewById(R.id.server_suface).performClick();
        assertSame(session.findViewById(R.id.video_suface), AVChatFarEnd.getRemoteRender());
        assertSame(session.findViewById(R.id.server_suface), AVChatFarEnd.getLocalRender());
    }

    /** Runs the clock half a second at a time, the main thread taking each calling-dots tick. */
    private static void halfSeconds(TestScheduler clock, int count) {
        for (int step = 0; step < count; step++) {
            // Each step moves virtual time by 500 ms and then drains the main looper, so each
            // tick's view update runs before the next step.
            clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aBusySeatIsRedialledEveryTwentySecondsTenTimes() throws Exception {
        login("13800138001", "jinfu123");
        checkedCustomer(2, "320102198310092019", false);
        FFSignConnectionActivity connection = queue();
        TestScheduler clock = new TestScheduler();
        // Installed after the queue opens but before the seat takes the customer, so the redial
        // and calling-dots timers made from then on use this clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        seatTakesCustomer();

        AVChatFarEnd.busy();
        shadowOf(Looper.getMainLooper()).idle();
        // A busy seat first shows a dialog that has to be confirmed before redialling starts.
        confirmDialog();
        for (int redial = 1; redial <= 10; redial++) {
            // 38 half-seconds are 19 s with no call ringing; 2 more reach 20 s, when the seat
            // rings again.
            halfSeconds(clock, 38);
            assertNull(AVChatFarEnd.getRingingAccount());
            halfSeconds(clock, 2);
            waitUntil(() -> SEAT.equals(AVChatFarEnd.getRingingAccount()));
            int ticks = connection.waitTicks;
            halfSeconds(clock, 1);
            // One more half-second must add exactly one tick; a calling-dots timer left over from
            // an earlier dial would add two.
            assertEquals("one calling-dots timer", ticks + 1, connection.waitTicks);
            AVChatFarEnd.busy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the tenth busy reply the screen gives up, tells the customer to try another seat
        // and finishes.
        assertEquals(connection.getString(R.string.seat_busy_try_other), ShadowToast.getTextOfLatestToast());
        assertTrue(connection.isFinishing());
    }

    @Test
    public void aWaitInAnotherQueueLeavesThePreviousQueue() throws Exception {
        login("13800138001", "jinfu123");
        checkedCustomer(2, "320102198310092019", false);
        FFSignConnectionActivity connection = queue();
        DeepstreamClient seatSide = new DeepstreamClient("deepstream.example");

        // Starting a wait in another queue must leave the first: the new queue holds one entry and
        // the old one is empty.
        DeepStreamManager.getInstance().start(connection, "seat-queue-2", connection);
        waitUntil(() -> seatSide.record.getList("seat-queue-2").getEntries().length == 1);
        assertArrayEquals(new String[0], seatSide.record.getList(QUEUE).getEntries());
    }

    @Test
    public void aHostThatCannotBeOpenedIsReportedAsAFailedConnection() {
        AtomicBoolean failed = new AtomicBoolean();
        // A host containing a space cannot be opened, and this is reported through
        // onConnectFailed, not as an exception.
        FFSignSdk.getInstance().connect("deepstream example", new FFSignSdk.ConnectCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onConnectFailed() {
                failed.set(true);
            }
        });
        waitUntil(failed::get);
    }

    @Test
    public void aRejectedCallEndsTheWait() throws Exception {
        login("13800138001", "jinfu123");
        checkedCustomer(2, "320102198310092019", false);
        FFSignConnectionActivity connection = queue();
        seatTakesCustomer();

        // A rejected call closes the wait with the reject toast.
        AVChatFarEnd.reject();
        waitUntil(connection::isFinishing);
        assertEquals(connection.getString(R.string.remote_reject), ShadowToast.getTextOfLatestToast());
    }
}

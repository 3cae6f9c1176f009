/*
 * Tests the recording session: local offline recording, countdown timing, and the online call
 * session built on the SigningSession helpers. localRecording() walks the real path: login, pick a
 * customer, mount storage, report free space and a camera, choose recording, and pass the
 * countdown screen. It then fires the surface callbacks that the host would, because the recorder
 * is prepared only once the preview surface exists. Online tests start from agreedCall(). The
 * countdown and recorder views are also tested on their own, with a TestScheduler hooked in as the
 * computation scheduler.
 */
package com.dortario.jinfu.ffsignature.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dortario.jinfu.R;
import com.dortario.jinfu.common.bean.database.LocalVideo;
import com.dortario.jinfu.common.db.DatabaseHelper;
import com.dortario.jinfu.common.util.AppStorage;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.widget.RecordCoundDownView;
import com.dortario.jinfu.common.widget.RecordSurfaceView;
import com.dortario.jinfu.common.widget.RecordTextureView;
import com.dortario.jinfu.main.MainActivity;
import com.j256.ormlite.dao.Dao;
import com.kevin.library.web.page.WebConfigKey;
import com.kevin.library.fragment.TitleWebFragment;
import com.netease.nimlib.sdk.avchat.AVChatFarEnd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordingSignActivityTest extends SigningSession {

    /** Chooses local recording on a device with storage and a camera; the countdown opens the session. */
    private RecordingSignActivity localRecording() {
        login("13800138001", "jinfu123");
        checkedCustomer(2, "320102198310092019", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStorage.createDirs(); // as the app does at its start on a device with storage
        // Registers 30000 total, free and available blocks on external storage so the free-space
        // check passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 30000, 30000, 30000);
        // Reporting a camera makes local recording available on this device.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        signingChoice().findViewById(R.id.record_ffsign).performClick();
        open(RecordCoundDownActivity.class, waitForStarted(RecordCoundDownActivity.class));
        Intent offline = waitForStarted(RecordingSignActivity.class);
        // keyBoolean false marks the offline session. The default of true makes the check fail if
        // the extra is missing.
        assertFalse(offline.getBooleanExtra(Keys.IntentKeys.keyBoolean, true));
        RecordingSignActivity recording = open(RecordingSignActivity.class, offline);
        // The host creates the camera preview's surface; the recorder is prepared then.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(
                recording.findViewById(R.id.local_record_surface))).getFakeSurfaceHolder();
        // The fake holder never creates a surface by itself, so each registered callback is called
        // by hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return recording;
    }

    private static String videoPath(RecordingSignActivity recording) {
        // The surface view picks the output path, so tests read it back from there.
        return ((RecordSurfaceView) recording.findViewById(R.id.local_record_surface)).getOutPutFilePath();
    }

    @Test
    public void aCompletedLocalRecordingIsSavedWithItsThumbnail() throws Exception {
        RecordingSignActivity recording = localRecording();
        ImageView qrCode = recording.findViewById(R.id.image_code);
        // The test waits for the QR image to load before tapping it, which shows the enlarged
        // qrcode_view.
        waitUntil(() -> qrCode.getDrawable() != null);
        qrCode.performClick();
        assertEquals(View.VISIBLE, recording.findViewById(R.id.qrcode_view).getVisibility());
        String path = videoPath(recording);
        // The file goes under DCIM and is named after the customer's id number followed by digits.
        assertTrue(path, path.matches(".*/DCIM/320102198310092019_\\d+\\.mp4"));
        // On a device the thumbnail is a frame of the recorded file.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));

        // Idling lets the work posted during setup run before completion is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        recording.findViewById(R.id.record_complete).performClick();
        confirmDialog();
        Intent done = waitForStarted(SignedSuccessActivity.class);
        assertFalse(done.getBooleanExtra(Keys.IntentKeys.keyBoolean, true));
        // The recorder started when prepared and stopped on completion: the file goes to the media scanner.
        assertEquals(Uri.fromFile(new File(path)), shadowOf(app).getBroadcastIntents().get(0).getData());

        Dao<LocalVideo, Integer> videos = DatabaseHelper.getInstance(app).getLocalVideoDao();
        // The row is waited for rather than read at once. The test expects loan id "2", the same
        // number given to checkedCustomer, and staffId 1001 for the logged-in employee.
        waitUntil(() -> videos.countOf() == 1);
        LocalVideo video = videos.queryForEq("staffId", "1001").get(0);
        assertEquals(path, video.getVideoPath());
        assertEquals("2", video.getLoanId());
        // A non-empty thumbnail file shows that the frame registered for this path was written
        // out.
        assertTrue(new File(video.getThumbnail()).length() > 0);
    }

    @Test
    public void theCountdownGoesOnWhenTheUserComesBack() {
        TestScheduler clock = new TestScheduler();
        // The clock only moves through advanceTimeBy, so the countdown's timing is fully under the
        // test's control.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        ActivityController<RecordCoundDownActivity> countdown = Robolectric.buildActivity(
                RecordCoundDownActivity.class, new Intent(app, RecordCoundDownActivity.class)).setup();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and then stopping is what pressing home does to the activity.
        countdown.pause().stop(); // the home button
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Five more seconds spent in the background start nothing, so the countdown does not run
        // out while the screen is stopped.
        assertNull(shadowOf(app).getNextStartedActivity());

        countdown.restart().resume();
        // Once the screen is back, two more seconds are enough to reach the recording screen.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        waitForStarted(RecordingSignActivity.class);
    }

    @Test
    public void aCancelledLocalRecordingIsDeleted() throws Exception {
        RecordingSignActivity recording = localRecording();
        File video = new File(videoPath(recording));
        // The non-short-circuit | runs both calls, and the assertion holds if either one created
        // something.
        assertTrue(video.getParentFile().mkdirs() | video.createNewFile()); // what the recorder wrote

        shadowOf(Looper.getMainLooper()).idle();
        recording.findViewById(R.id.record_cancel).performClick();
        confirmDialog();
        // The deletion is waited for, not expected at once after the confirm.
        waitUntil(() -> !video.exists());
        assertTrue(recording.isFinishing());
    }

    @Test
    public void theSignedDocumentLiesBehindTheVideosAndRecordSignTogglesIt() throws Exception {
        login("13800138001", "jinfu123");
        checkedCustomer(5, "11010819950803204X", true);
        RecordingSignActivity session = agreedCall();

        // The signed document is a web fragment in fragment_container. Its URL argument ends in
        // interviewId=5, the same id given to checkedCustomer.
        TitleWebFragment document = (TitleWebFragment) session.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("http://static.example/adminapp/v1.2/appindex.html#/agreement/signed?interviewId=5",
                document.getArguments().getString(WebConfigKey.URL.name()));
        // The first tap hides record_complete and the second shows it again; idling in between
        // lets the first toggle settle.
        session.findViewById(R.id.record_sign).performClick();
        assertEquals(View.GONE, session.findViewById(R.id.record_complete).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        session.findViewById(R.id.record_sign).performClick();
        assertEquals(View.VISIBLE, session.findViewById(R.id.record_complete).getVisibility());
    }

    @Test
    public void completingIsRefusedWhileTheDocumentIsUnsigned() throws Exception {
        login("13800138001", "jinfu123");
        checkedCustomer(7, "33010619900225206X", true);
        RecordingSignActivity session = agreedCall();

        session.findViewById(R.id.record_complete).performClick();
        confirmDialog();
        // With the document unsigned, completing is refused with this toast, and the session stays
        // open.
        waitUntil(() -> session.getString(R.string.signed_not_finished).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session.isFinishing());
    }

    @Test
    public void aSignedSessionFinishesOnlineAndReturnsToTheMainScreen() throws Exception {
        login("13800138001", "jinfu123");
        checkedCustomer(3, "330106196810222025", true);
        RecordingSignActivity session = agreedCall();
        // The server marks interview 3 as signed before completion, so the signed check passes.
        server.signDocument(3);

        session.findViewById(R.id.record_complete).performClick();
        confirmDialog();
        Intent done = waitForStarted(SignedSuccessActivity.class);
        // The test treats hangUp() returning false as the call having already ended.
        assertFalse("the call is hung up", AVChatFarEnd.hangUp());
        SignedSuccessActivity success = open(SignedSuccessActivity.class, done);
        // title_1 is visible on the success screen reached from an online session.
        assertEquals(View.VISIBLE, success.findViewById(R.id.title_1).getVisibility());
        success.findViewById(R.id.return_main_btn).performClick();
        waitForStarted(MainActivity.class);
    }

    @Test
    public void leavingTheAppEndsAnOnlineSession() throws Exception {
        login("13800138001", "jinfu123");
        checkedCustomer(4, "420102197005112035", false);
        RecordingSignActivity session = agreedCall();

        // Pausing and stopping through instrumentation mimics leaving the app. The online session
        // finishes itself, and the idle that follows lets the hang-up run.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(session);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(session);
        assertTrue(session.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the call is hung up", AVChatFarEnd.hangUp());
    }

    /** A camera another app holds: opening it fails. */
    @Implements(Camera.class)
    public static class ShadowBusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = ShadowBusyCamera.class)
    public void aBusyCameraLeavesTheScreenUpWithoutARecording() {
        RecordingSignActivity recording = localRecording();
        // Failing to open the camera does not close the screen.
        assertFalse(recording.isFinishing());
    }

    @Test
    public void bothRecordViewsRecordAgainAfterAStop() {
        // The camera feature is reported so both views try to record.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        RecordSurfaceView surfaceView = new RecordSurfaceView(app);
        RecordTextureView textureView = new RecordTextureView(app);
        surfaceView.setOutPutFile(new File(app.getFilesDir(), "a.mp4"));
        textureView.setOutPutFile(new File(app.getFilesDir(), "b.mp4"));
        // Only the surface view gets surface callbacks; the texture view records without them in
        // this test.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // start, stop, start, stop: each stop hands its file to the media scanner
        for (int i = 0; i < 4; i++) {
            surfaceView.toggleRecording();
            textureView.toggleRecording();
        }
        assertEquals(4, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void aCountdownStartedTwiceFinishesOnce() {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        RecordCoundDownView countdown = new RecordCoundDownView(app);
        // A one-element array lets the lambda increment the count.
        int[] finished = {0};
        countdown.setCountDownListener(() -> finished[0]++);
        countdown.startCountdown();
        // Starting the countdown a second time while it runs must not add a second countdown.
        countdown.startCountdown();
        // Six one-second ticks, each followed by an idle so the main-thread callbacks run; the
        // listener must still fire exactly once.
        for (int second = 0; second < 6; second++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, finished[0]);
    }
}

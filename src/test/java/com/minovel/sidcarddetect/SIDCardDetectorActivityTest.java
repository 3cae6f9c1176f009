/*
 * Opens the ID-card camera screen under Robolectric, which has no camera and no recognition
 * licence. Opening alone shows no toast and keeps the screen open. The surface callback makes it
 * try the kernel, toast and finish, and a preview frame afterwards sets no result. A click on the
 * preview with no camera must not finish it.
 */
package com.minovel.sidcarddetect;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;

import com.dortario.jinfu.JinfuTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SIDCardDetectorActivityTest extends JinfuTest {

    /** Opened in portrait, the screen asks the kernel once its preview surface exists; still no licence. */
    @Test
    public void portraitStartAsksTheKernelWhenTheSurfaceComesAndFramesYieldNothing() {
        SIDCardDetectorActivity camera = open(SIDCardDetectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SIDCardDetectorActivity.class));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());

        SurfaceView surface = camera.findViewById(R.id.etop_sv);
        // Robolectric never creates the preview surface, so surfaceCreated is called by hand with
        // the view's holder.
        camera.surfaceCreated(surface.getHolder());
        assertEquals("激活失败", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());

        // 640 × 480 × 3 / 2 = 460800 bytes, the NV21 size of one 640×480 frame; the camera
        // argument is null.
        camera.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        assertNull(shadowOf(camera).getResultIntent());
    }

    /** A tap on the preview before any camera is open (or after it failed to open) does nothing. */
    @Test
    public void tapWithoutACameraDoesNotCrash() {
        SIDCardDetectorActivity camera = open(SIDCardDetectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SIDCardDetectorActivity.class));
        camera.findViewById(R.id.etop_sv).performClick();
        assertFalse(camera.isFinishing());
    }
}

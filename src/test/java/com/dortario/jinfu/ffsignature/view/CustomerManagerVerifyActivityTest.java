/*
 * Tests the check a manager passes before a menu entry opens: a voiceprint check, enrolment when
 * there is no voiceprint, and a face check behind the liveness licence. check passes the menu
 * entry as keyInt, and after a passed check the screen opens the matching target and finishes. The
 * liveness results are built from the stub server's seed faces, so a given face matches only the
 * ID number it is stored under.
 */
package com.dortario.jinfu.ffsignature.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.Speaker;
import com.dortario.jinfu.base.WebActivity;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.into_piece.view.IntoPieceActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerManagerVerifyActivityTest extends JinfuTest {

    /**
     * keyInt picks the menu entry; in the first test 0 to 3 map in order onto its targets array.
     */
    private CustomerManagerVerifyActivity check(int keyInt) {
        return open(CustomerManagerVerifyActivity.class, new Intent(app, CustomerManagerVerifyActivity.class).putExtra(Keys.IntentKeys.keyInt, keyInt));
    }

    /** The liveness screen's RESULT_OK, handing its photo as the SDK does: the seed's face of this ID number. */
    private Intent livenessResult(String idNumber) throws Exception {
        // Reads the seed file relative to the working directory; under faces, each ID number maps
        // to a Base64-encoded image.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/stubserver/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        byte[] png = Base64.getDecoder().decode(seed.getAsJsonObject("faces").getAsJsonObject(idNumber).get("image").getAsString());
        // Delivers the decoded bitmap under extra_image, the key the check screen reads from the
        // liveness result.
        return new Intent().putExtra("extra_image", BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    @Test
    public void theVoiceprintCheckOpensTheScreenOfEachMenuEntry() {
        // An enrolled login plus the speaker's own voice, so every voiceprint check in the loop
        // should pass.
        Speaker.loginEnrolled();
        Speaker.speak(Speaker.OWN);
        Class<?>[] targets = {FFSignActionListActivity.class, FFSignVideosActivity.class, WebActivity.class, IntoPieceActivity.class};
        for (int keyInt = 0; keyInt < targets.length; keyInt++) {
            CustomerManagerVerifyActivity check = check(keyInt);
            TextView voiceprint = check.findViewById(R.id.sound_fingerprint_btn);
            assertEquals(app.getString(R.string.sound_fingerprint_detect), voiceprint.getText().toString());
            voiceprint.performClick();
            Intent verify = waitForStarted(SoundDetectActivity.class);
            // keyInt 1 asks SoundDetectActivity to verify, unlike the 0 used for enrolment in the
            // next test.
            assertEquals(1, verify.getIntExtra(Keys.IntentKeys.keyInt, -1));
            SoundDetectActivity screen = open(SoundDetectActivity.class, verify);
            // Holds the record control for 1500 ms, which here is long enough for a sample the
            // screen accepts and finishes on.
            Speaker.hold(screen, 1500);
            waitUntil(screen::isFinishing);

            // The result code the detector set is forwarded unchanged, so the target opens only if
            // the detector reported success.
            shadowOf(check).receiveResult(verify, shadowOf(screen).getResultCode(), null);
            assertEquals(targets[keyInt].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(check.isFinishing());
        }
    }

    @Test
    public void withoutAVoiceprintTheCheckOffersEnrolment() {
        Speaker.login("13800138001", "jinfu123");
        TextView voiceprint = check(0).findViewById(R.id.sound_fingerprint_btn);
        // Without enrolment the button reads as not registered, and tapping it offers enrolment
        // instead of a check.
        assertEquals(app.getString(R.string.sound_record_not_finish), voiceprint.getText().toString());

        voiceprint.performClick();
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.to_register_sound), offer.getContentView().getText().toString());
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        // keyInt 0 opens the detector to enrol.
        assertEquals(0, waitForStarted(SoundDetectActivity.class).getIntExtra(Keys.IntentKeys.keyInt, -1));
    }

    @Test
    public void theFaceButtonMeetsTheLivenessLicenceGate() {
        Speaker.login("13800138001", "jinfu123");
        CustomerManagerVerifyActivity check = check(0);
        check.findViewById(R.id.face_detect_btn).performClick();
        Intent liveness = waitForStarted(MotionLivenessActivity.class);
        // The liveness screen is started with voice prompts on.
        assertTrue(liveness.getBooleanExtra("extra_voice", false));

        MotionLivenessActivity sdk = open(MotionLivenessActivity.class, liveness);
        // Without a licence the SDK screen finishes at once; its result makes the check show the
        // expired-licence toast, stay open and start nothing.
        assertTrue(sdk.isFinishing());
        shadowOf(check).receiveResult(liveness, shadowOf(sdk).getResultCode(), null);
        assertEquals(app.getString(R.string.license_expired), ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void behindTheGateOnlyTheEmployeesOwnFacePasses() throws Exception {
        Speaker.login("13800138001", "jinfu123");
        CustomerManagerVerifyActivity check = check(1);

        check.findViewById(R.id.face_detect_btn).performClick();
        Intent liveness = waitForStarted(MotionLivenessActivity.class);
        // A RESULT_OK with a face is fed straight in, getting past the licence gate; this ID
        // number's face is not the logged-in employee's, so the check fails, closes its progress
        // dialog and stays open.
        shadowOf(check).receiveResult(liveness, Activity.RESULT_OK, livenessResult("110102199007250227"));
        waitUntil(() -> app.getString(R.string.verify_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(check.isFinishing());

        // The employee's own face passes, and keyInt 1 leads to FFSignVideosActivity.
        shadowOf(check).receiveResult(liveness, Activity.RESULT_OK, livenessResult("110101198503120113"));
        waitUntil(check::isFinishing);
        assertEquals(FFSignVideosActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Tests scanning a QR code from the album. scanFromAlbum follows the user's path: home's scan
 * button starts CustomScanActivity for a result, its right title button asks for a picture, and
 * the picked file's URI is fed back. The scanner's result is then handed to MainActivity, because
 * Robolectric does not deliver results between activities by itself. One test scans the code shown
 * on a loan row and expects that loan's detail screen. The other feeds codes the app did not make,
 * once from the album and once as a camera result, and expects the refusal toast and no new
 * screen.
 */
package com.dortario.jinfu.common.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.http.UrlHelper;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.QrCodeUtil;
import com.dortario.jinfu.into_piece.view.IntoPieceActivity;
import com.dortario.jinfu.into_piece.view.IntoPieceActivityTest;
import com.dortario.jinfu.into_piece.view.IntoPieceDetailActivity;
import com.dortario.jinfu.main.MainActivity;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CustomScanActivityTest extends JinfuTest {

    /** Saves the picture as a PNG file, as an album holds it. */
    static File save(Bitmap picture) throws Exception {
        // A temp file in the cache dir, compressed at PNG quality 100 and closed before the
        // scanner reads it.
        File file = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Home's scan button, then the scan screen's album button picking this image; the scan result goes back to home. */
    static void scanFromAlbum(MainActivity main, File image) {
        // Camera permission is granted before the scan button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.btn_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // The scan must be started with zxing's IntentIntegrator request code, the one home checks
        // when the result comes back.
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        CustomScanActivity scanner = open(CustomScanActivity.class, scan.intent);
        scanner.findViewById(R.id.core_right_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        // The picked image is returned as a file URI in the result's data.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The scanner finishes once it has decoded the picture and set its result.
        waitUntil(scanner::isFinishing);
        // Cleared so that only screens started after home gets the result are seen by the callers'
        // checks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Home receives the scanner's own result code and intent.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void loanCodeScannedFromAnImageOpensItsLoan() throws Exception {
        MainActivity main = openHome("13800138001", "jinfu123");
        IntoPieceActivity list = IntoPieceActivityTest.openList();
        // The first row's code is the background bitmap of its image_code view.
        BitmapDrawable code = (BitmapDrawable) IntoPieceActivityTest.rows(list).getChildAt(0)
                .findViewById(R.id.image_code).getBackground();

        scanFromAlbum(main, save(code.getBitmap()));
        Intent detail = waitForStarted(IntoPieceDetailActivity.class);
        // Both the details URL and the share link carry the loan number from the code.
        assertEquals(UrlHelper.getEntryDetailsUrl("LN20240025"), detail.getStringExtra(Keys.IntentKeys.keyString));
        assertEquals(UrlHelper.getAppLinkUrl("LN20240025"), detail.getStringExtra(Keys.IntentKeys.shareUrl));
    }

    @Test
    public void foreignCodesAreRefused() throws Exception {
        MainActivity main = openHome("13800138001", "jinfu123");
        // A valid QR code that holds an ordinary web address.
        scanFromAlbum(main, save(QrCodeUtil.createQrBitmap("https://example.com/loan/detail?id=LN20240025")));
        assertEquals(app.getString(R.string.hint_code_dismiss), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the app's scheme with a code the app did not make, as the camera returns it
        ShadowToast.reset();
        main.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // Cleared so that the final check sees only what the result starts.
        shadowOf(app).clearNextStartedActivities();
        // SCAN_RESULT is the extra that zxing's IntentIntegrator reads; the value uses the app's
        // scheme with a bare loan number.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "pingchang://LN20240025"));
        assertEquals(app.getString(R.string.hint_code_dismiss), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

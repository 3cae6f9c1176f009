/*
 * Starts QR scanning with the app's own capture screen and draws QR codes as square bitmaps of one
 * fixed size.
 */
package com.dortario.jinfu.common.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.integration.android.IntentIntegrator;
import com.dortario.jinfu.common.scan.CustomScanActivity;

public class QrCodeUtil {

	/**
	 * Side of the QR bitmaps in pixels.
	 */
	private static final int QR_SIZE = 400;

	/**
	 * Opens CustomScanActivity; its result comes back to the activity's onActivityResult with
	 * IntentIntegrator.REQUEST_CODE.
	 */
	public static void startScan(Activity activity) {
		// setCaptureActivity replaces the zxing library's default scanner screen with
		// CustomScanActivity, and initiateScan starts it for a result.
		new IntentIntegrator(activity).setCaptureActivity(CustomScanActivity.class).initiateScan();
	}

	/**
	 * Returns null for empty info.
	 */
	public static Bitmap createQrBitmap(String info) {
		return AppUtils.createQrCode(info, QR_SIZE, QR_SIZE);
	}
}

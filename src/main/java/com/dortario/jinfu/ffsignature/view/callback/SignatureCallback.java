package com.dortario.jinfu.ffsignature.view.callback;

import android.graphics.Bitmap;

/**
 * Implemented by the signing view. The QR bitmap and its label are delivered together.
 */
public interface SignatureCallback {
    void onSignedFileChecked(boolean hasSigned);

    void onQrCodeCreated(Bitmap bitmap, String label);

    void onSignFinished();

    void onSignFinishFailed();
}

package com.dortario.jinfu.ffsignature.view.callback;

import android.graphics.Bitmap;

/**
 * Implemented by the signature view. The bitmap and its saved path are delivered together.
 */
public interface SignatureCallback {
    void setSaveEnabled(boolean enable);

    void onSignatureSaved(Bitmap bitmap, String path);

    void onClear();

    void onSubmit();
}

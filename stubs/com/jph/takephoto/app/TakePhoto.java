// Stand-in for TakePhoto (com.jph.takephoto), which is not served by Maven Central.
package com.jph.takephoto.app;

import android.content.Intent;

import com.jph.takephoto.model.TResult;

/**
 * Only picking in this stub; the library's TakePhoto also captures, crops and compresses.
 */
public interface TakePhoto {
    /**
     * Lets the user pick up to limit pictures with the system picker.
     */
    void onPickMultiple(int limit);

    /**
     * To be called from the activity's onActivityResult; answers the listener for the pick.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}

// Stand-in for TakePhoto (com.jph.takephoto), which is not served by Maven Central.
package com.jph.takephoto.permission;

import android.app.Activity;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;

public class PermissionManager {
    public enum TPermissionType {
        WAIT, NOT_NEED
    }

    /**
     * The runtime permissions a TakePhoto method needs, asked for when missing (WAIT). Picking
     * goes through the system picker, which grants read access to what it returns, so no method
     * of this TakePhoto needs one.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        // Always NOT_NEED in this stub, so no call ever waits; TakePhoto returns WAIT and asks for
        // the missing camera or storage permission.
        return TPermissionType.NOT_NEED;
    }

    /**
     * Turns the answer to a permission request into a type. TakePhoto asks for none (see
     * checkPermission), so an answer here is to someone else's request.
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return TPermissionType.NOT_NEED;
    }

    /**
     * Goes on with a call that waited for a permission once it is granted. TakePhoto asks for
     * none (see checkPermission), so no call waits.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
    }
}

// Stand-in for TakePhoto (com.jph.takephoto), which is not served by Maven Central.
package com.jph.takephoto.permission;

import android.app.Activity;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PermissionManager {
    public enum TPermissionType {
        WAIT, GRANTED, DENIED, NOT_NEED
    }

    /**
     * The runtime permissions a TakePhoto method needs, asked for when missing (WAIT). Picking
     * goes through the system picker, which grants read access to what it returns, so no method
     * of this TakePhoto needs one.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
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
     * Goes on with a call that waited for a permission once it is GRANTED, or fails it when it is
     * DENIED.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getTarget(), invokeParam.getArgs());
            } catch (IllegalAccessException | InvocationTargetException e) {
                listener.takeFail(TResult.of(new ArrayList<TImage>()), e.toString());
            }
        } else if (type == TPermissionType.DENIED) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), "permission denied");
        }
    }
}

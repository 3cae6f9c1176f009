// Stand-in for TakePhoto (com.jph.takephoto), which is not served by Maven Central.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/**
 * Asked before each TakePhoto call (see TakePhotoInvocationHandler); the call waits when the
 * answer is WAIT, and goes on otherwise.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}

// Stand-in for TakePhoto (com.jph.takephoto), which is not served by Maven Central.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/**
 * A call of a TakePhoto method, held while its permissions are checked.
 */
public class InvokeParam {
    private final Method method;

    public InvokeParam(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}

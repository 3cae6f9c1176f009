// Stand-in for TakePhoto (com.jph.takephoto), which is not served by Maven Central.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/**
 * A call of a TakePhoto method, held while its permissions are checked.
 */
public class InvokeParam {
    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Method getMethod() {
        return method;
    }

    public Object getTarget() {
        return target;
    }

    public Object[] getArgs() {
        return args;
    }
}

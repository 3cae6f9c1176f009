/*
 * Wraps a single PermissionValue behind a getter and setter; it is null until set.
 */
package com.dortario.jinfu.common.bean;

public class SecondPermission {

    PermissionValue value;

    public PermissionValue getValue() {
        return value;
    }

    public void setValue(PermissionValue value) {
        this.value = value;
    }
}

/*
 * Wraps one VersionInfo under the field name android, with a getter and setter.
 */
package com.dortario.jinfu.common.bean;

public class VersionWrapper {

    VersionInfo android;

    public VersionInfo getAndroid() {
        return android;
    }

    public void setAndroid(VersionInfo android) {
        this.android = android;
    }
}

/*
 * Carries the app's package name and version name, with setters only.
 */
package com.kevin.library.log.bean;

/**
 * 应用信息
 */
public class AppInfo {
    private String packageName;
    private String versionName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

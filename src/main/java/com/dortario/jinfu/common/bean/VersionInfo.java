/*
 * Version entry with a numeric code, a display name and a download url, readable only through
 * getters.
 */
package com.dortario.jinfu.common.bean;

/**
 * The android entry of the server's version resource.
 */
public class VersionInfo {

    int versionCode;
    String versionName;
    String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}

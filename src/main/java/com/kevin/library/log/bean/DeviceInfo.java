/*
 * Device part of a log line: the device id and OS version, filled through setters before writing.
 */
package com.kevin.library.log.bean;

/**
 * 设备信息
 */
public class DeviceInfo {
    private String deviceId;
    private String osVersion;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}

/*
 * Declares accessors for the device, app and user context objects.
 */
package com.kevin.library.log.bean;

/**
 * 包含上下文信息接口
 */

public interface IInfo {
    DeviceInfo getDeviceInfo();
    AppInfo getAppInfo();
    UserInfo getUserInfo();
}

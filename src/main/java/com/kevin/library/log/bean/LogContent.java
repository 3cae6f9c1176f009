/*
 * One line of the log file as an object: an event part together with app, device and user parts,
 * each set on its own. Only the event part can be read back through a getter.
 */
package com.kevin.library.log.bean;

/**
 * 日志文件中的一行（JSON）
 */
public class LogContent {
    private LogInfo logInfo;
    private AppInfo appInfo;
    private DeviceInfo deviceInfo;
    private UserInfo userInfo;

    public LogInfo getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(LogInfo logInfo) {
        this.logInfo = logInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}

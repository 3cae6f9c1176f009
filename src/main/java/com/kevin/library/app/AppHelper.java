/*
 * Starts the library's event log. init gives the logger a folder, a LogContext with app and device
 * details, and a file policy for the same folder.
 */
package com.kevin.library.app;

import android.app.Activity;
import android.content.Context;

import com.kevin.library.log.Logger;
import com.kevin.library.log.bean.AppInfo;
import com.kevin.library.log.bean.DeviceInfo;
import com.kevin.library.log.bean.IInfo;
import com.kevin.library.log.bean.UserInfo;
import com.kevin.library.log.storage.LogFilePolicy;

/**
 * 库的启动入口，由主界面调用
 */
public class AppHelper {

    /**
     * Switches the event log on in logPath, a folder the app has made; without one (null) the
     * log stays off.
     */
    public static void init(Activity activity, String logPath) {
        if (logPath == null) {
            com.kevin.library.util.Logger.log("event log off: no log folder");
            return;
        }
        // The application context outlives the activity, so no activity is handed to the logger.
        Context context = activity.getApplicationContext();
        // This Logger is the log package's logger, not the util Logger used above for the message.
        Logger.getInstance().init(context, logPath, new LogContext(context), new LogFilePolicy(logPath));
    }

    /**
     * App and device details written with every log line.
     */
    static class LogContext implements IInfo {
        private final AppInfo appInfo = new AppInfo();
        private final DeviceInfo deviceInfo = new DeviceInfo();
        /**
         * Created empty; nothing here fills in user details.
         */
        private final UserInfo userInfo = new UserInfo();

        LogContext(Context context) {
            appInfo.setPackageName(context.getPackageName());
            // Version and device values are read from the util DeviceInfo class once, when the
            // context is built.
            appInfo.setVersionName(com.kevin.library.util.DeviceInfo.getClientVersion());
            deviceInfo.setDeviceId(com.kevin.library.util.DeviceInfo.getDeviceId());
            deviceInfo.setOsVersion(com.kevin.library.util.DeviceInfo.getOsVersion());
        }

        @Override
        public DeviceInfo getDeviceInfo() {
            return deviceInfo;
        }

        @Override
        public AppInfo getAppInfo() {
            return appInfo;
        }

        @Override
        public UserInfo getUserInfo() {
            return userInfo;
        }
    }
}

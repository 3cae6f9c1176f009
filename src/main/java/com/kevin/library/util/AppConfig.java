/*
 * Holds a process-wide debug flag, false until the app sets it.
 */
package com.kevin.library.util;

/**
 * 库的运行配置，由应用在启动时设置
 */
public class AppConfig {
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        AppConfig.debug = debug;
    }
}

/*
 * Wraps android.util.Log at info, debug, warn and error levels, with a default tag. String.valueOf
 * turns a null message into "null" instead of failing.
 */
package com.kevin.library.util;

import android.util.Log;

/**
 * 控制台日志工具
 */
public class Logger {
    /**
     * Tag used by the overloads that take none.
     */
    private static final String TAG = "Logger";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Short form of debug(msg).
     */
    public static void d(String msg) {
        debug(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

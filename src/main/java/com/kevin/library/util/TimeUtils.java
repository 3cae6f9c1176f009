/*
 * Formats a count of seconds as a zero-padded minutes:seconds string.
 */
package com.kevin.library.util;

import java.util.Locale;

/**
 * 时间格式
 */
public class TimeUtils {

    /**
     * mm:ss, for example 75 gives 01:15; minutes go past 59 (3600 gives 60:00).
     */
    public static String formatSeconds(int seconds) {
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

/*
 * Tags a log event with the class, method and line of the frame at fixed index five of the current
 * thread's stack trace.
 */
package com.kevin.library.log;

import com.kevin.library.log.bean.LogEvent;

public class CallerPosition {

    public static LogEvent withCallerPosition(LogEvent event) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        return fillCallerPosition(trace, event);
    }

    private static LogEvent fillCallerPosition(StackTraceElement[] trace, LogEvent event) {
        // A trace shorter than six frames leaves the event unchanged. Which frame index 5 holds
        // depends on the exact chain of calls into withCallerPosition.
        if (trace.length >= 6) {
            String name = trace[5].getClassName();
            // For example, "com.a.MainActivity" becomes "MainActivity". A name without a dot stays
            // whole, because lastIndexOf returns -1.
            String className = name.substring(name.lastIndexOf(".") + 1);
            event.setEventPosition(className + "——》" + trace[5].getMethodName() + "(" + trace[5].getLineNumber() + "行)");
        }
        return event;
    }
}

package com.kevin.library.log;

import com.kevin.library.log.bean.LogEvent;

public class CallerPosition {

    public static LogEvent withCallerPosition(LogEvent event) {
        StackTraceElement[] trac = Thread.currentThread().getStackTrace();
        return fillCallerPosition(trac, event);
    }

    private static LogEvent fillCallerPosition(StackTraceElement[] trac, LogEvent event) {
        StringBuffer sb = new StringBuffer();
        // On Android, index 5 is the code that called LogHelper.log, past the VM, getStackTrace,
        // withCallerPosition and Logger frames. Shorter stacks leave the position unset.
        if (trac.length >= 6) {
            String name = trac[5].getClassName();
            String className = name.substring(name.lastIndexOf(".") + 1);
            event.setEventPosition(className + "——》" + trac[5].getMethodName() + "(" + trac[5].getLineNumber() + "行)");
        }
        return event;
    }
}

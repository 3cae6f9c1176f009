/*
 * Static entry points that tag a LogEvent with an action name and the given fields, then pass it
 * to the Logger singleton. The Logger drops every event until its writer is ready, so nothing is
 * recorded before init has created the log file.
 */
package com.kevin.library.log;

import com.kevin.library.log.bean.LogEvent;

/**
 * 记录日志入口
 */
public class LogHelper {
    /**
     * Only this entry point records the caller's stack position; the other methods skip the stack
     * walk.
     */
    public static void log(LogEvent event) {
        Logger.getInstance().logEventWithPosition(event);
    }

    public static void logThirdPart(String partName, String status, String code, String msg) {
        LogEvent event = new LogEvent();
        event.setAction("THIRD_PART");
        event.setName(partName);
        event.setCode(code);
        event.setStatus(status);
        event.setDescpt(msg);
        Logger.getInstance().logEvent(event);
    }

    public static void logNetRequest(String url) {
        LogEvent event = new LogEvent();
        event.setAction("NET_REQUEST");
        event.setName(url);
        Logger.getInstance().logEvent(event);
    }

    /**
     * The status and error code are stored as given, and data goes into the event's response
     * field.
     */
    public static void logNetResponse(String url, String status, String errorCode, Object data) {
        LogEvent event = new LogEvent();
        event.setAction("NET_RESPONSE");
        event.setName(url);
        event.setCode(errorCode);
        event.setStatus(status);
        event.setResponse(data);
        Logger.getInstance().logEvent(event);
    }

    public static void logWebPage(String url) {
        LogEvent event = new LogEvent();
        event.setAction("WEBPAGE");
        event.setName(url);
        Logger.getInstance().logEvent(event);
    }
}

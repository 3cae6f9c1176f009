package com.kevin.library.log;

import com.kevin.library.log.bean.LogEvent;

/**
 * 记录日志入口
 */
public class LogHelper {
    public static void log(LogEvent logInfo) {
        // Only this entry records the caller's position. It relies on the call depth through here,
        // so don't wrap it in another helper.
        Logger.getInstance().logEventWithPosition(logInfo);
    }

    /**
     * The other helpers go straight to logEvent, without a caller position.
     */
    public static void logThirdPart(String partName, String status, String code, String msg) {
        LogEvent logInfo = new LogEvent();
        logInfo.setAction("THIRD_PART");
        logInfo.setName(partName);
        logInfo.setCode(code);
        logInfo.setStatus(status);
        logInfo.setDescpt(msg);
        Logger.getInstance().logEvent(logInfo);
    }

    public static void logNetRequest(String url) {
        LogEvent logInfo = new LogEvent();
        logInfo.setAction("NET_REQUEST");
        logInfo.setName(url);
        Logger.getInstance().logEvent(logInfo);
    }

    public static void logNetResponse(String url, String status, String errorCode, Object data) {
        LogEvent logInfo = new LogEvent();
        logInfo.setAction("NET_RESPONSE");
        logInfo.setName(url);
        logInfo.setCode(errorCode);
        logInfo.setStatus(status);
        logInfo.setResponse(data);
        Logger.getInstance().logEvent(logInfo);
    }

    public static void logWebPage(String url) {
        LogEvent logInfo = new LogEvent();
        logInfo.setAction("WEBPAGE");
        logInfo.setName(url);
        Logger.getInstance().logEvent(logInfo);
    }
}

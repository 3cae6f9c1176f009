/*
 * Singleton front end of the event log. init stores the context, log path and info source, and
 * sets up the shared LogWriter. Each log method builds or takes an event and passes it to that
 * writer. Every log call is dropped until the writer is ready, which first happens when init
 * creates or finds the log file.
 */
package com.kevin.library.log;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kevin.library.net.NetworkUtils;
import com.kevin.library.log.bean.IInfo;
import com.kevin.library.log.bean.LogEvent;

public class Logger {

    /**
     * These package-private fields are read by LogWriter to add app, device and user info to each
     * line.
     */
    public static class LoggerConfig {
        Context context;
        String logPath;
        IInfo info;
    }

    LoggerConfig config;
    /**
     * Created together with the logger, so the writer registers with LogUploader as soon as
     * getInstance is first called.
     */
    LogWriter writer = new LogWriter();

    /**
     * The holder is loaded on the first getInstance call, and class initialization builds the
     * instance once, even across threads.
     */
    private static final class LoggerHolder {
        public final static Logger INSTANCE = new Logger();
    }

    public final static Logger getInstance() {
        return LoggerHolder.INSTANCE;
    }

    /**
     * Switches the event log on: sets the config, gives the writer its policy and this logger, and
     * creates (or reopens) the log file under logPath.
     */
    public void init(Context context, String logPath, IInfo info, com.kevin.library.log.storage.LogWriter policy) {
        config = new LoggerConfig();
        config.context = context;
        config.logPath = logPath;
        config.info = info;
        writer.logger = this;
        // The policy is set before createLogFile, because that method reads the file name from it.
        writer.policy = policy;
        writer.createLogFile(logPath);
    }

    private void writeEvent(LogEvent event) {
        if (writer != null) {
            if (!writer.isReady() && NetworkUtils.isNetworkAvailable(config.context)) {
                if (!TextUtils.isEmpty(config.logPath))
                    writer.createLogFile(config.logPath);
            }
            writer.addEvent(event);
        }
    }

    public void logPageEnter(Activity activity) {
        if (writer.isReady()) {
            // The page is recorded by the activity's simple class name, for example MainActivity.
            String page = activity.getClass().getSimpleName();
            LogEvent event = new LogEvent();
            event.setAction("ENTER_PAGE");
            event.setEventPosition(page);
            event.setStatus("SUCCESS");
            writeEvent(event);
        }

    }

    public void logPageExit(Activity activity) {
        if (writer.isReady()) {
            String page = activity.getClass().getSimpleName();
            LogEvent event = new LogEvent();
            event.setAction("EXIST PAGE");
            event.setEventPosition(page);
            event.setStatus("SUCCESS");
            writeEvent(event);
        }
    }

    public void logEventWithPosition(LogEvent event) {
        if (writer.isReady()) {
            // Adds the caller's stack position to the event before it is queued.
            event = CallerPosition.withCallerPosition(event);
            writeEvent(event);
        }
    }

    public void logEvent(LogEvent event) {
        if (writer.isReady()) {
            writeEvent(event);
        }
    }

    public String getLogFilePath() {
        if (writer != null) {
            return writer.getFilePath();
        }
        return "";
    }

    /**
     * Saves everything queued. The callback runs on the main thread once the batch is written, at
     * once when the queue is empty, and never while the writer is not ready.
     */
    public void flushEvents(FlushCallback callback) {
        if (writer != null) {
            writer.saveEvents(callback);
        }
    }

    /**
     * Saves queued events, then uploads if the policy reports the file full.
     */
    public void flushAndUpload(){
        if (writer != null) {
            writer.flushAndUpload();
        }
    }
}

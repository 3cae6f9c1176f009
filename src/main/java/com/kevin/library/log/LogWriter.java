/*
 * Queues log events, appends each one as a JSON line to a file, and registers with LogUploader to
 * upload that file. addEvent stamps and queues an event and asks the policy whether to save.
 * saveEvents moves the queue into a batch, writes it on the io scheduler and reports back on the
 * main thread. The policy must be set before createLogFile, and nothing is written until that call
 * makes the writer ready. After an upload, onFinish empties the file by recreating it.
 */
package com.kevin.library.log;

import android.text.TextUtils;

import com.kevin.library.util.FileUtils;
import com.kevin.library.util.JsonUtils;
import com.kevin.library.log.upload.LogUploader;
import com.kevin.library.log.upload.UploadCallback;
import com.kevin.library.log.bean.LogContent;
import com.kevin.library.log.bean.LogEvent;
import com.kevin.library.log.bean.LogInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 日志缓存类，保存日志文件
 */
public class LogWriter implements UploadCallback {
    /**
     * Decides when to save, the file name, whether an existing file is uploaded at startup and
     * whether a flush triggers an upload. Logger.init sets it.
     */
    com.kevin.library.log.storage.LogWriter policy;
    String filePath = "";
    /**
     * True once the file exists. While it is false, saveEvents writes nothing and leaves the queue
     * as it is.
     */
    boolean ready = false;
    /**
     * A Vector, so each add from callers and the copy made in saveEvents are synchronized.
     */
    Vector<LogEvent> pendingEvents = new Vector<>();
    /**
     * Used only to add app, device and user info to each written line.
     */
    Logger logger;

    public LogWriter() {
        // Registers this writer with the LogUploader singleton both as its config and as the
        // callback whose onFinish runs after an upload.
        LogUploader.getInstance().setConfig(this);
        LogUploader.getInstance().setCallback(this);
    }

    public static String currentTimestamp() {
        Date date = new Date();
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe and
        // this also runs on the io thread. It uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public void addEvent(LogEvent event) {
        if (pendingEvents != null) {
            // The event time is set when the event is queued; formatEvent adds a separate write
            // time later.
            event.setEventTime(currentTimestamp());
            pendingEvents.add(event);
            // The policy sees the whole queue, and when it returns true everything queued is saved
            // now.
            if(policy.write(pendingEvents)){
                saveEvents(pendingEvents);
            }
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void createLogFile(String logPath) {
        // A directory that cannot be created throws, leaving ready false.
        if (!FileUtils.createDir(logPath))
            throw new RuntimeException("create file failed");
        String fileName = policy.getFilePath();
        // For example, logPath "/data/logs" and policy name "a.log" give "/data/logs/a.log".
        filePath = logPath + File.separator + fileName;
        // An existing file is reused and uploaded at once if the policy is enabled; otherwise a
        // new empty file is created.
        if (FileUtils.exists(filePath)) {
            ready = true;
            if (policy.isEnabled()) {
                com.kevin.library.util.Logger.debug("can upload");
                LogUploader.getInstance().upload();
            }
        } else if (FileUtils.createFile(filePath)) {
            ready = true;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public void appendToFile(String text) {
        File file = new File(filePath);
        try {
            // The file is opened in append mode on each call, so lines follow earlier ones. On an
            // error the stack trace is printed and the text is not written.
            FileOutputStream fos = new FileOutputStream(file, true);
            // The text is encoded with the platform's default charset.
            fos.write(text.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private String formatEvent(LogEvent event) {
        LogContent lc = new LogContent();

        LogInfo logInfo = new LogInfo();
        // Each line wraps the event with its own write time and this type tag.
        logInfo.setType("正常");
        logInfo.setDatetime(currentTimestamp());
        logInfo.setContent(event);

        lc.setLogInfo(logInfo);
        // Before Logger.init has set config, the line carries only the log info.
        if (logger != null && logger.config != null && logger.config.info != null) {
            lc.setAppInfo(logger.config.info.getAppInfo());
            lc.setDeviceInfo(logger.config.info.getDeviceInfo());
            lc.setUserInfo(logger.config.info.getUserInfo());
        }
        String data = JsonUtils.toJson(lc);
        com.kevin.library.util.Logger.debug("log content:"+data);
        return data;
    }

    public void saveEvents(Vector<LogEvent> events) {
        saveEvents(events, null);
    }

    public void saveEvents(Vector<LogEvent> events, final FlushCallback callback) {
        // When the writer is not ready, nothing happens: the callback is not called and the events
        // stay queued.
        if (ready) {
            if (events == null || events.size() <= 0) {
                if (callback != null)
                    callback.onFlushed();
                // nothing to write; avoid calling back a second time on completion
                return;
            }
            // The batch leaves the queue now, so events added while it is written wait for the
            // next save and none is written twice.
            final Vector<LogEvent> batch = new Vector<>(events);
            events.removeAll(batch);
            // Each event is formatted and appended in order on an io thread, while onNext and
            // onCompleted run on the main thread.
            Observable.from(batch)
                    .map(new Func1<LogEvent, String>() {
                        @Override
                        public String call(LogEvent event) {
                            return formatAndWrite(event);
                        }

                        public String formatAndWrite(LogEvent event) {
                            String ret = formatEvent(event);
                            appendToFile(ret + "\r\n");
                            return ret;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onNext(String evt) {
                            onSaved(evt);

                        }

                        @Override
                        public void onCompleted() {
                            com.kevin.library.util.Logger.debug("save event complete");
                            // Called only after every event in the batch is written. After an
                            // error the callback is not called.
                            if (callback != null)
                                callback.onFlushed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            com.kevin.library.util.Logger.debug("save event error");
                        }

                        public void onSaved(String ret) {
                            com.kevin.library.util.Logger.debug("saved event:" + ret);
                        }
                    });
        }
    }

    public void saveEvents(FlushCallback callback) {
        saveEvents(pendingEvents, callback);

    }

    public void flushAndUpload(){
        saveEvents(pendingEvents, new FlushCallback() {
            @Override
            public void onFlushed() {
                // An upload starts only if the policy reports the file full after this flush.
                if(policy.isFull()){
                    LogUploader.getInstance().upload();
                }
            }
        });
    }

    @Override
    public void onFinish() {
        if (!TextUtils.isEmpty(filePath)) {
            FileUtils.deleteFile(filePath);
            if (FileUtils.createFile(filePath)) {
                com.kevin.library.util.Logger.debug("recreate file after upload");
                ready = true;
            }
        }
    }
}

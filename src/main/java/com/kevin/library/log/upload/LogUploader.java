/*
 * Singleton that processes the current log file in the background and then reports back on the
 * main thread. upload() gets the path from the configured writer and returns after a log line if
 * no file exists there. Otherwise, on the io scheduler, it computes the file's MD5, waits two
 * seconds, logs and emits true. The result is then delivered on the Android main thread to the
 * registered callback. setConfig must be called before upload, and config and callback are shared
 * by every caller of getInstance.
 */
package com.kevin.library.log.upload;

import com.kevin.library.log.LogWriter;
import com.kevin.library.util.FileUtils;
import com.kevin.library.util.Logger;
import com.kevin.library.util.HashUtils;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 日志文件上传策略
 */

public class LogUploader {
    LogWriter config;
    UploadCallback callback = null;

    /**
     * The single instance is built when the nested Holder class is first loaded, which happens on
     * the first call here.
     */
    public static LogUploader getInstance() {
        return Holder.instance;
    }

    public void setConfig(LogWriter config) {
        this.config = config;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void upload() {
        // A null config throws NullPointerException here, and getFilePath is called again below,
        // so it should return the same path both times.
        if (!FileUtils.exists(config.getFilePath())) {
            Logger.log("log file not exist");
            return;
        }

        File file = new File(config.getFilePath());
        // subscribeOn(io) keeps the hashing and the two-second sleep off the calling thread, and
        // observeOn moves the final Action1 to the main thread.
        Observable.just(file)
                .flatMap(computeMd5())
                .map(uploadFile(file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onUploadFinished());
    }

    /**
     * 计算Md5
     */
    private Func1<File, Observable<String>> computeMd5() {
        return new Func1<File, Observable<String>>() {
            @Override
            public Observable<String> call(File file) {
                String md5 = HashUtils.getFileMd5(file);
                Logger.log("log file md5:" + md5);
                return Observable.just(md5);
            }
        };
    }

    /**
     * 上传日志文件
     */
    private Func1<String, Boolean> uploadFile(final File file) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String md5) {
                // Runs on the io thread, so this sleep delays only the background chain; the md5
                // argument is not used further.
                waitBeforeUpload(file);

                Logger.log("to upload log file");
                return true;
            }
        };
    }

    /**
     * The callback field is read when the result arrives, not when upload starts, so a callback
     * set or cleared in the meantime is the one used; the Boolean result is ignored.
     */
    private Action1<Boolean> onUploadFinished() {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                if (callback != null) {
                    Logger.log("upload log file finish");
                    callback.onFinish();
                }
            }
        };
    }

    /**
     * Blocks for 2000 ms; an interrupt ends the wait early, and only its stack trace is printed.
     */
    private void waitBeforeUpload(File file) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Singleton here
     */
    private static final class Holder {
        public static final LogUploader instance = new LogUploader();
    }

}

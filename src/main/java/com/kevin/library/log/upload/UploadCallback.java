/*
 * Notified, with no arguments, when an upload run completes.
 */
package com.kevin.library.log.upload;

/**
 * 日志文件上传结果回调
 */

public interface UploadCallback {
    public void onFinish();
}

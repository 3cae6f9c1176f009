/*
 * Reports an upload's start, progress, stop, cancel, success and failure to its implementer.
 */
package com.dortario.jinfu.ffsignature.view.callback;

public interface UploadListener {
    void start();

    void onProgress(int progress);

    void stop();

    void onUploadCanceled();

    void onUploadSuccess();

    void onUploadFailed();
}

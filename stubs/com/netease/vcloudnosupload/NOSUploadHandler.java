// Stand-in for the NetEase vcloud NOS upload SDK (com.netease.vcloudnosupload), which is not served
// by Maven Central.
package com.netease.vcloudnosupload;

import com.netease.cloud.nos.android.core.CallRet;

/**
 * Callbacks of NOSUpload, all called on the main thread.
 */
public class NOSUploadHandler {
    public interface UploadInitCallback {
        void onSuccess(String taskId, String bucketName, String objectName);

        void onFail(int code, String msg);
    }

    public interface UploadCallback {
        void onUploadContextCreate(String oldUploadContext, String newUploadContext);

        void onProcess(long current, long total);

        void onSuccess(CallRet ret);

        void onFailure(CallRet ret);

        void onCanceled(CallRet ret);
    }
}

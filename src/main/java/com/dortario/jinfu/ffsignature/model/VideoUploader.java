/*
 * Uploads one local video file through the NOS upload SDK in two stages. A caller sets the
 * account, which configures the SDK, along with the listener and the video, then calls
 * startUpload. initUpload registers the file under a generated remote name; on success, uploadFile
 * sends it over HTTPS on a new thread that waits for the SDK executor to finish. The listener gets
 * progress plus one ending event, success, failure or cancel, followed by stop. All of this state
 * lives in one shared instance, so a new setVideo or setListener affects any later callback.
 */
package com.dortario.jinfu.ffsignature.model;

import com.kevin.library.util.HashUtils;
import com.kevin.library.util.Logger;
import com.netease.cloud.nos.android.core.CallRet;
import com.netease.vcloudnosupload.NOSUpload;
import com.netease.vcloudnosupload.NOSUploadHandler;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.common.bean.NetEaseAccount;
import com.dortario.jinfu.common.bean.PreUploadInit;
import com.dortario.jinfu.common.bean.database.LocalVideo;
import com.dortario.jinfu.ffsignature.view.callback.UploadListener;

import java.io.File;
import java.util.Date;

public class VideoUploader {
    private NOSUpload nosUpload = null;
    NetEaseAccount account;
    LocalVideo video = null;
    /**
     * Non-null only while a transfer runs: each ending callback nulls it, and cancelUpload cancels
     * through it.
     */
    private NOSUpload.UploadExecutor uploadExecutor = null;
    UploadListener listener = null;
    /**
     * Held by startUpload until initUpload reads its id.
     */
    PreUploadInit uploadInit;
    /**
     * bucketName, objectKey and taskId are written by the init success callback and then read by
     * uploadFile.
     */
    String bucketName;
    String objectKey;
    String taskId;

    /**
     * The holder class is loaded, and the instance created, on the first getInstance call.
     */
    private static class InstanceHolder {
        public static VideoUploader instance = new VideoUploader();
    }

    public static VideoUploader getInstance() {
        return InstanceHolder.instance;
    }

    public VideoUploader() {
        nosUpload = NOSUpload.getInstace(PCApplication.getAppContext());
    }

    /**
     * account must be set: a null account throws here, as after cancelUpload. setAccount calls
     * this itself.
     */
    public void applyConfig() {
        NOSUpload.Config config = new NOSUpload.Config();
        config.appKey = "YOUR_NOS_APP_KEY";
        config.accid = account.getAccid();
        config.token = account.getToken();
        nosUpload.setConfig(config);
    }

    public void setAccount(NetEaseAccount account) {
        this.account = account;
        applyConfig();
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * newVideo must be non-null, since the log line dereferences it.
     */
    public void setVideo(LocalVideo newVideo) {
        Logger.debug("upload file:" + newVideo.getVideoPath());
        this.video = newVideo;
    }

    public boolean hasAccount() {
        return account != null;
    }

    /**
     * uploadInit is stored even when no video is set. In that case the listener gets only
     * onUploadFailed, with no start and no stop.
     */
    public void startUpload(PreUploadInit uploadInit) {
        this.uploadInit = uploadInit;

        if (video != null) {
            if (listener != null)
                listener.start();

            initUpload(video.getVideoPath());

        } else if (listener != null) {
            listener.onUploadFailed();
        }
    }

    private void uploadFile() {
        String path = video.getVideoPath();
        final File file = new File(path);
        Thread uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String localUploadContext = nosUpload.getUploadContext(file);
                if (localUploadContext != null && !localUploadContext.equals("")) {

                }
                try {
                    // The bucket, object key and task id come from the init callback, so this runs
                    // only after initUpload succeeds.
                    uploadExecutor = nosUpload.putFileByHttps(file, null, bucketName, objectKey, taskId, new NOSUploadHandler.UploadCallback() {
                        @Override
                        public void onUploadContextCreate(String oldContext, String newContext) {
                            nosUpload.setUploadContext(file, newContext);
                            Logger.debug("set upload context");
                        }

                        @Override
                        public void onProcess(long current, long total) {
                            // Float division avoids truncating to 0 early, e.g. current 512 and
                            // total 2048 give 0.25, then 25.
                            int percentage = (int) (1.0f * current / total * 100);
                            if (listener != null)
                                listener.onProgress(percentage);
                            Logger.debug("upload progress:" + percentage);
                        }

                        @Override
                        public void onSuccess(CallRet callRet) {
                            uploadExecutor = null;
                            nosUpload.setUploadContext(file, "");
                            if (listener != null) {
                                listener.onUploadSuccess();
                                listener.stop();
                            }
                            Logger.debug("upload onSuccess");
                        }

                        @Override
                        public void onFailure(CallRet callRet) {
                            // Progress is reset to 0 before the failure is reported.
                            uploadExecutor = null;
                            if (listener != null) {
                                listener.onProgress(0);
                                listener.onUploadFailed();
                                listener.stop();
                            }
                            Logger.debug("upload failed");
                        }

                        @Override
                        public void onCanceled(CallRet callRet) {
                            uploadExecutor = null;
                            if (listener != null) {
                                listener.onProgress(0);
                                listener.onUploadCanceled();
                                listener.stop();
                            }
                            Logger.debug("upload cancel");
                        }
                    });
                    // Blocks this worker thread until the transfer ends. An exception here or from
                    // putFileByHttps is reported to the listener as a cancel, not as a failure.
                    uploadExecutor.join();
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onProgress(0);
                        listener.onUploadCanceled();
                        listener.stop();
                    }
                    Logger.debug("upload cancel");
                }
            }
        });
        uploadThread.start();
    }

    private void initUpload(String path) {
        String fileName = new File(path).getName();
        // The remote name is the environment prefix plus a hash of this millisecond timestamp; the
        // local file name is passed separately.
        long timestamp = new Date().getTime();
        String newName = "";

        // remote file name prefix depends on the build environment
        if (PCApplication.isProduction())
            newName = "video_" + HashUtils.hash(String.valueOf(timestamp));
        else if (PCApplication.isTraining())
            newName = "training_video_" + HashUtils.hash(String.valueOf(timestamp));
        else if (PCApplication.isStaging())
            newName = "beta_video_" + HashUtils.hash(String.valueOf(timestamp));
        else
            newName = "test_video_" + HashUtils.hash(String.valueOf(timestamp));

        Logger.debug("remote name:" + newName);

        nosUpload.fileUploadInit(fileName, newName, -1, -1, null, null, -1, String.valueOf(uploadInit.getId()), new NOSUploadHandler.UploadInitCallback() {
            @Override
            public void onSuccess(String taskId, String bucketName, String objectName) {
                VideoUploader.this.taskId = taskId;
                VideoUploader.this.bucketName = bucketName;
                VideoUploader.this.objectKey = objectName;

                Logger.debug("init onSuccess");
                uploadFile();
            }

            @Override
            public void onFail(int code, String msg) {
                if (listener != null) {
                    listener.onUploadFailed();
                    listener.stop();
                }

                Logger.debug("init failed");
            }
        });
    }

    /**
     * Nothing is cancelled before the init stage has produced an executor. The account is dropped
     * either way, so hasAccount is false until setAccount runs again.
     */
    public void cancelUpload() {
        if (uploadExecutor != null)
            uploadExecutor.cancel();

        account = null;
    }

}

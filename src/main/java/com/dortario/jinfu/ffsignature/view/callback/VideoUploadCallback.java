package com.dortario.jinfu.ffsignature.view.callback;

import com.dortario.jinfu.common.bean.UploadVideoQuantity;
import com.dortario.jinfu.common.bean.database.LocalVideo;

import java.util.ArrayList;

/**
 * Implemented by the video upload view. Success, failure, cancel, start and stop each have their
 * own call.
 */
public interface VideoUploadCallback {

    void showLocalVideos(ArrayList<LocalVideo> localVideoList);

    void showUploadQuantity(UploadVideoQuantity quantity);

    void onUploadSuccess();

    void onUploadCanceled();

    void onUploadFailed();

    void onUploadStarted();

    void showProgress(int progress);

    void onUploadStopped();
}

package com.dortario.jinfu.ffsignature.view.callback;

import com.dortario.jinfu.common.bean.UploadVideoQuantity;
import com.dortario.jinfu.common.bean.database.LocalVideo;

import java.util.ArrayList;

/**
 * Implemented by the video upload view. Start, pause, resume, retry and done each have their own
 * call.
 */
public interface VideoUploadCallback {

    void showLocalVideos(ArrayList<LocalVideo> localVideoList);

    void showUploadQuantity(UploadVideoQuantity quantity);

    void onUploadStart();

    void onUploadPause();

    void onUploadResume();

    void onUploadRetry();

    void showStep(int step);

    void onUploadDone();
}

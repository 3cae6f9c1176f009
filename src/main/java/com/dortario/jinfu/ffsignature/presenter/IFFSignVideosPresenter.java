/*
 * Presenter contract over LocalVideo records: querying from a last id, counting, deleting,
 * checking, uploading and cancelling an upload.
 */
package com.dortario.jinfu.ffsignature.presenter;

import com.dortario.jinfu.common.bean.database.LocalVideo;

public interface IFFSignVideosPresenter {

    void queryVideos(int lastId);

    void uploadVideo(LocalVideo videoFile);

    void deleteVideo(LocalVideo videoFile);

    void cancelUpload();

    void queryAllVideosQuantity();

    boolean checkUploadFile(LocalVideo videoFile);
}

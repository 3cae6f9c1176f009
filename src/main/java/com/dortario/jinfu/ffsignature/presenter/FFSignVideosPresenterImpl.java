/*
 * Presenter for the local-video upload screen. Queries to LocalVideoStore run for the logged-in
 * user and come back on the bus to videosQuantity and localVideos, which pass them to the view.
 * uploadVideo hands the video to the VideoUploader singleton and fetches an account first if the
 * uploader has none. remoteVideoAccount then stores that account and goes on with initPreUpload,
 * so both paths reach startUpload. The constructor registers the presenter as the uploader's
 * listener, and each upload event is relayed to the view.
 */
package com.dortario.jinfu.ffsignature.presenter;

import com.kevin.library.util.Logger;
import com.kevin.library.databus.RegisterBus;
import com.dortario.jinfu.common.bean.NetEaseAccount;
import com.dortario.jinfu.common.bean.PCUser;
import com.dortario.jinfu.common.bean.PreUploadInit;
import com.dortario.jinfu.common.bean.RemoteVideoAccount;
import com.dortario.jinfu.common.bean.UploadVideoQuantity;
import com.dortario.jinfu.common.bean.database.LocalVideo;
import com.dortario.jinfu.common.util.AppStorage;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.model.LocalVideoStore;
import com.dortario.jinfu.ffsignature.model.VideoUploader;
import com.dortario.jinfu.ffsignature.view.callback.UploadListener;
import com.dortario.jinfu.ffsignature.view.callback.VideoUploadCallback;

import java.io.File;
import java.util.ArrayList;

public class FFSignVideosPresenterImpl implements IFFSignVideosPresenter,
        UploadListener {

    /**
     * Set by uploadVideo and read by initPreUpload, including when that runs later from
     * remoteVideoAccount.
     */
    LocalVideo mLocalVideo;
    LocalVideoStore signDBManager;
    FFSignApi ffSignManager;
    VideoUploadCallback view;

    public FFSignVideosPresenterImpl(VideoUploadCallback view,
                                     final LocalVideoStore signDBManager,
                                     FFSignApi ffSignManager
    ) {
        this.view = view;
        this.signDBManager = signDBManager;
        this.ffSignManager = ffSignManager;
        // Replaces any earlier listener, so the most recently constructed presenter receives the
        // uploader's events.
        VideoUploader.getInstance().setListener(this);
    }


    /**
     * 查询上传文件列表
     */
    @Override
    public void queryVideos(int lastId) {

        PCUser pcuser = UserSession.getInstance().getUser();
        // Without a logged-in user, no query is made and the view receives nothing.
        if (pcuser != null) {
            signDBManager.queryVideos(lastId, String.valueOf(pcuser.getUserId()));
        }

    }

    @Override
    public void uploadVideo(LocalVideo lvideo) {

        mLocalVideo = lvideo;
        VideoUploader.getInstance().setVideo(lvideo);
        //Check upload context
        if (VideoUploader.getInstance().hasAccount()) {
            initPreUpload();
        } else {
            ffSignManager.fetchRemoteVideoAccount();
        }

    }

    @Override
    public void queryAllVideosQuantity() {

        PCUser pcuser = UserSession.getInstance().getUser();
        if (pcuser != null) {
            signDBManager.countVideos(String.valueOf(pcuser.getUserId()));
        }
    }

    @RegisterBus
    public void videosQuantity(UploadVideoQuantity vq) {
        view.showUploadQuantity(vq);
    }

    @RegisterBus
    public void localVideos(ArrayList<LocalVideo> mLocalVideos) {
        view.showLocalVideos(mLocalVideos);
    }

    private void initPreUpload() {
        PreUploadInit uploadInit = new PreUploadInit();
        // The loan id is stored as text and must be numeric here; for example "42" becomes id 42.
        uploadInit.setId(Integer.valueOf(mLocalVideo.getLoanId()));
        VideoUploader.getInstance().startUpload(uploadInit);
    }

    @RegisterBus
    public void preInitSuccess(PreUploadInit uploadInit) {
        // A failed pre-init result is dropped with no view callback.
        if (uploadInit.isSuccess()) {
            VideoUploader.getInstance().startUpload(uploadInit);
        }
    }

    @RegisterBus
    public void remoteVideoAccount(RemoteVideoAccount remoteVideoAccount) {
        // A failed account fetch ends the upload flow without telling the view.
        if (remoteVideoAccount.isSuccess()) {
            //1. store this account
            NetEaseAccount acc = new NetEaseAccount();
            acc.setAccid(remoteVideoAccount.accId);
            acc.setToken(remoteVideoAccount.token);
            acc.setUserId(remoteVideoAccount.userId);
            VideoUploader.getInstance().setAccount(acc);

            //2. do context init
            initPreUpload();
        }
    }

    @Override
    public void onUploadSuccess() {
        view.onUploadSuccess();
    }

    @Override
    public void onUploadFailed() {
        view.onUploadFailed();
    }

    @Override
    public void onUploadCanceled() {
        view.onUploadCanceled();
    }

    @Override
    public void onProgress(int progress) {
        view.showProgress(progress);
    }

    @Override
    public void start() {
        Logger.debug("start");
        view.onUploadStarted();
    }

    @Override
    public void stop() {
        Logger.debug("stop");
        view.onUploadStopped();
    }


    @Override
    public boolean checkUploadFile(LocalVideo lvideo) {
        String filePath = lvideo.getVideoPath();
        File file = new File(filePath);

        // Only checks that the recorded path still exists on disk.
        return file.exists();
    }

    @Override
    public void deleteVideo(final LocalVideo lvideo) {
        // Only the thumbnail file is deleted, on its own thread; the database row is deleted right
        // after the thread starts, without waiting for it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AppStorage.deleteFile(lvideo.getThumbnail());
            }
        });
        thread.start();
        signDBManager.deleteVideo(lvideo.getId());
    }

    @Override
    public void cancelUpload() {
        VideoUploader.getInstance().cancelUpload();
    }
}

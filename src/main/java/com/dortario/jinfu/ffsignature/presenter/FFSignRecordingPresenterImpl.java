/*
 * Presenter for the recording and signing screen, working from the sign data held by
 * VideoCallManager. saveVideo stores a LocalVideo row built from that data, the current user, two
 * timestamps and the file size. finishFFSign and querySignedFile each send a request through
 * FFSignApi, and a bus handler turns the result into a view callback. File deletion and QR-code
 * creation are handed to EventBus2, so that work runs off the caller's thread.
 */
package com.dortario.jinfu.ffsignature.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.kevin.library.util.Logger;
import com.kevin.library.databus.EventBus2;
import com.kevin.library.databus.RegisterBus;
import com.dortario.jinfu.R;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.common.avchat.VideoCallManager;
import com.dortario.jinfu.common.bean.FFSignFinish;
import com.dortario.jinfu.common.bean.PCUser;
import com.dortario.jinfu.common.bean.SignHelperData;
import com.dortario.jinfu.common.bean.SignedFile;
import com.dortario.jinfu.common.bean.database.LocalVideo;
import com.dortario.jinfu.common.util.AppStorage;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.widget.QrcodeView;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.model.LocalVideoStore;
import com.dortario.jinfu.ffsignature.view.callback.SignatureCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.functions.Func1;

public class FFSignRecordingPresenterImpl implements IFFSignRecordingPresenter {

    /**
     * Local store for recorded-video rows; saveVideo writes to it.
     */
    LocalVideoStore ffSignDBManager;
    FFSignApi ffSignManager;
    SignatureCallback view;

    public FFSignRecordingPresenterImpl(SignatureCallback view,
                                        final LocalVideoStore ffSignDBManager,
                                        FFSignApi ffSignManager) {

        this.ffSignDBManager = ffSignDBManager;
        this.ffSignManager = ffSignManager;
        this.view = view;
    }

    @Override
    public void saveVideo(String startTime, String videoFilePath) {
        LocalVideo lvideo = new LocalVideo();
        SignHelperData signData = VideoCallManager.getInstance().getSignData();
        // Without sign data, the sign, lender and loan fields stay unset and the row is still
        // saved; loanId is filled from the same id as signId.
        if (signData != null) {
            lvideo.setSignId(signData.getId());
            lvideo.setLenderId(signData.getCustomerId());
            lvideo.setLenderName(signData.getCustomerName());
            lvideo.setCardType(signData.getCardType());
            lvideo.setProInstId(signData.getProInstId());
            lvideo.setTaskId(signData.getTaskId());
            lvideo.setDatainputTime(signData.getApplyStartDate());
            lvideo.setLoanId(signData.getId());
        }
        PCUser pcuser = UserSession.getInstance().getUser();
        // With no logged-in user, the staff fields stay unset.
        if (pcuser != null) {
            lvideo.setStaffId(String.valueOf(pcuser.getUserId()));
            lvideo.setStaffName(pcuser.getDisplayName());
        }
        // Uses the default locale and time zone. The start-time field receives startTime, and
        // the end-time field receives this timestamp.
        String createTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        lvideo.setStartTime(startTime);
        lvideo.setEndTime(createTime);
        lvideo.setVideoPath(videoFilePath);
        // If the size cannot be read, the exception is printed and the row is saved without a size
        // instead of aborting.
        try {
            lvideo.setFileSize(AppStorage.getFileSize(new File(videoFilePath)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Saved in every case, even when both sign data and user were missing.
        ffSignDBManager.saveVideo(lvideo);
    }

    @Override
    public void finishFFSign(SignHelperData signData) {
        // Only sends the request; the outcome reaches the view later through signSuccess.
        ffSignManager.markInterviewFinished(signData.getId());
    }

    /**
     * Bus result of markInterviewFinished. Success calls onSignFinished, and any failure calls
     * onSignFinishFailed.
     */
    @RegisterBus
    public void signSuccess(FFSignFinish signFinish) {
        if (signFinish.isSuccess()) {
            view.onSignFinished();
        } else {
            view.onSignFinishFailed();
        }
    }

    /**
     * The file is not deleted here. Deletion runs inside the callback handed to EventBus2, on an IO
     * thread.
     */
    @Override
    public void deleteVideoFile(final String fileLocation) {
        EventBus2.getInstance().subscribeEvents(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                AppStorage.deleteFile(fileLocation);
                return null;
            }
        });
    }

    @Override
    public void generaterQrCodeBitmap(final QrcodeView qrCodeView, final ImageView imageCode) {
        EventBus2.getInstance().subscribeEvents(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                SignHelperData signData = VideoCallManager.getInstance().getSignData();
                String qrcodeUrl = null;
                // Missing sign data or an empty autograph leaves qrcodeUrl null.
                if (signData != null && !TextUtils.isEmpty(signData.getAutoGraph())) {
                    // A value containing "http" anywhere is taken as a full address; anything else
                    // is treated as a path and appended to the fixed base address.
                    if (signData.getAutoGraph().contains("http")) {
                        qrcodeUrl = signData.getAutoGraph();
                    } else {
                        qrcodeUrl = "http://assets.example/adminapp/v1.2" + signData.getAutoGraph();
                    }
                    Logger.debug("qrcodeUrl:" + qrcodeUrl);
                }
                if (qrcodeUrl != null) {
                    // Width and height both come from getCodeWidth, so the code is square.
                    Bitmap qrBitmap = AppUtils.createQrCode(qrcodeUrl, qrCodeView.getCodeWidth(), qrCodeView.getCodeWidth());
                    if (qrBitmap != null) {
                        // A created bitmap is paired with the sign_qrcode string resource as its
                        // caption.
                        view.onQrCodeCreated(qrBitmap, PCApplication.getAppContext().getString(R.string.sign_qrcode));
                    } else {
                        view.onQrCodeCreated(null, null);
                    }

                } else {
                    // A missing autograph, or a failed bitmap, reports a null bitmap and null text;
                    // the view then hides the image on the main thread.
                    view.onQrCodeCreated(null, null);
                }
                return null;
            }
        });
    }

    /**
     * Without sign data, the view is told the file is not signed and no request is made.
     */
    @Override
    public void querySignedFile() {
        SignHelperData signData = VideoCallManager.getInstance().getSignData();
        if (signData != null) {
            // Only sends the request; the answer arrives through the bus handler
            // querySignedFile(SignedFile).
            ffSignManager.fetchContractPdf(signData.getId());
        } else {
            view.onSignedFileChecked(false);
        }
    }

    /**
     * The view is told signed only when the request succeeded and the document is signed.
     */
    @RegisterBus
    public void querySignedFile(SignedFile signedFile) {
        if (signedFile.isSuccess()) {
            if (signedFile.hasSigned()) {
                view.onSignedFileChecked(true);
            } else {
                view.onSignedFileChecked(false);
            }
        } else {
            view.onSignedFileChecked(false);
        }
    }

    @Override
    public boolean showSignedDoc() {
        SignHelperData signData = VideoCallManager.getInstance().getSignData();
        // With no sign data, the signed document is treated as not to be shown.
        return signData != null ? signData.isShowSignedDocument() : false;
    }
}

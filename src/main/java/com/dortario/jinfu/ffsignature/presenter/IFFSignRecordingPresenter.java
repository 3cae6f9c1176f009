/*
 * Presenter contract for the recording screen: deleting and saving a video file, drawing a QR code
 * into views, querying or showing the signed document, and finishing with helper data.
 */
package com.dortario.jinfu.ffsignature.presenter;

import android.widget.ImageView;

import com.dortario.jinfu.common.bean.SignHelperData;
import com.dortario.jinfu.common.widget.QrcodeView;

public interface IFFSignRecordingPresenter {

    void deleteVideoFile(String videoPath);

    boolean showSignedDoc();

    void generaterQrCodeBitmap(QrcodeView qrcodeView, ImageView imageCode);

    void saveVideo(String startTime,String videoPath);

    void querySignedFile();

    void finishFFSign(SignHelperData helperData);
}

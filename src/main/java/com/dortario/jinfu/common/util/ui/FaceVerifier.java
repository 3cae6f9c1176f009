/*
 * Checks a liveness photo against the person given by name and ID number. It reads the photo file
 * and posts it, Base64-encoded, with both values to the face compare endpoint, then reports
 * through FaceVerifyCallback. The callback, name and ID number are set first, then
 * startLivenessVerify runs once per capture. A missing photo ends in onError. Otherwise the
 * callback gets onFrameCaptured, then onRequestStart, then onRequestEnd followed by a pass, a low
 * score or an error code.
 */
package com.dortario.jinfu.common.util.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.kevin.library.http.retrofit.ApiRequest;
import com.kevin.library.http.retrofit.ErrorCallback;
import com.kevin.library.http.retrofit.SuccessCallback;
import com.kevin.library.util.Logger;
import com.dortario.jinfu.common.bean.CompareFace;
import com.dortario.jinfu.common.http.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.WeakHashMap;

/**
 * 人脸比对：活体检测通过后，取它留下的照片，与姓名、身份证号对应的人比对，按相似度给出结果
 */
public class FaceVerifier {
    /**
     * The server's similarity runs from 0 to 100; a score at or above this passes.
     */
    private static final float SCORE_THRESHOLD = 70f;
    /**
     * onError code when the liveness photo could not be saved or read.
     */
    private static final int ERROR_NO_CAPTURE = -1;

    private Activity activity;
    /**
     * Must be set before startLivenessVerify, which calls it with no null check.
     */
    private FaceVerifyCallback callback;
    /**
     * Sent as given, so a name or ID number that was never set is posted as null.
     */
    private String name;
    private String idNumber;

    public interface FaceVerifyCallback {
        void onFrameCaptured(Bitmap bitmap);

        void onRequestStart();

        void onRequestEnd();

        void onVerifySuccess();

        void onScoreBelowThreshold(float score);

        void onError(int code);
    }

    public FaceVerifier(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(FaceVerifyCallback callback) {
        this.callback = callback;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * Runs after the liveness screen returned RESULT_OK. Its photo, saved by AppUtils.saveFaceImage
     * to faceFile, is read and deleted, so a later check never compares an old face, then posted
     * with name and ID number. The answer arrives on the main thread.
     */
    public void startLivenessVerify(File faceFile) {
        byte[] image = readFile(faceFile);
        // The file is deleted whether or not the read worked, so a failed read also leaves no file
        // behind.
        faceFile.delete();
        if (image == null) {
            Logger.log("no liveness capture");
            callback.onError(ERROR_NO_CAPTURE);
            return;
        }
        // decodeByteArray gives null for bytes that are not an image, so the callback can receive
        // a null bitmap.
        callback.onFrameCaptured(BitmapFactory.decodeByteArray(image, 0, image.length));

        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("name", name);
        params.put("idNumber", idNumber);
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the parameter
        // value.
        params.put("image", Base64.encodeToString(image, Base64.NO_WRAP));
        ApiRequest request = new ApiRequest.Builder(activity)
                .setMethod("POST")
                .setUrl("/app/face/compare")
                .setParams(params)
                .setResultType(CompareFace.class)
                .setSuccessCallback(new SuccessCallback<CompareFace>() {
                    @Override
                    public void onSuccess(CompareFace response) {
                        callback.onRequestEnd();
                        Logger.log("face compare score:" + response.getScore());
                        // Example: 70.0 passes, while 69.9 goes to onScoreBelowThreshold with
                        // 69.9.
                        if (response.getScore() >= SCORE_THRESHOLD) {
                            callback.onVerifySuccess();
                        } else {
                            callback.onScoreBelowThreshold(response.getScore());
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback<CompareFace>() {
                    @Override
                    public void onError(CompareFace response) {
                        // onRequestEnd comes first on both the success and the error path, so a
                        // progress indicator opened by onRequestStart is closed before the
                        // outcome.
                        callback.onRequestEnd();
                        callback.onError(response.getCode());
                    }
                })
                .build();
        // Called before the request is sent, so it comes before the matching onRequestEnd.
        callback.onRequestStart();
        ApiClient.getInstance().compareFace(request);
    }

    /**
     * Returns null when the file is missing or cannot be read.
     */
    private byte[] readFile(File file) {
        // A missing file gives null without trying to open it. Read errors give null after the
        // stack trace is printed.
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

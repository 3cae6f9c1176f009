/*
 * Shows a live camera preview in this TextureView and records it with MediaRecorder into the file
 * set through setOutPutFile. When the surface becomes available, the camera is opened if needed,
 * attached to the texture and set to continuous video focus. Unless a recording is running, a
 * recorder is also prepared before the preview starts. toggleRecording alternates between starting
 * the prepared recorder and stopping it, reporting each step to an optional RecordStatusListener.
 * Preview and recorder share one camera: unlock hands it to the recorder and lock takes it back.
 */
package com.dortario.jinfu.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.widget.Toast;

import com.kevin.library.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * TextureView that shows the camera preview and records MP4 video into outputFile; the camera is
 * opened when the view is constructed, and held until the view's surface is destroyed.
 */
public class RecordTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaRecorder mediaRecorder;
    private Camera camera;
    /**
     * True between a successful mediaRecorder.start() and the stop branch of toggleRecording, and
     * decides which branch that method takes.
     */
    private boolean recording = false;
    Context context;
    /**
     * True only after mediaRecorder.prepare() succeeded; it is cleared on stop, on a failed
     * prepare and on surface destruction, so the next start prepares a fresh recorder.
     */
    boolean prepared = false;

    /**
     * Read only while a recorder is being prepared, so a file set later applies to the next
     * prepared recorder, not the current one.
     */
    File outputFile;

    RecordStatusListener listener = null;

    public void setRecordStausListener(RecordStatusListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;
        setSurfaceTextureListener(this);
        // Stays null if the camera cannot be opened, and every camera path then returns early.
        // onSurfaceTextureDestroyed lets it go and onSurfaceTextureAvailable opens it again.
        camera = getCameraInstance();
    }

    public RecordTextureView(Context context) {
        super(context);
        init(context);
    }

    public RecordTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Camera.open() with no argument opens the first back-facing camera; any exception, such as
     * the camera being in use, is swallowed and null is returned.
     */
    public Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
        }
        return c;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (camera == null) {
            camera = getCameraInstance();
        }
        // the camera could not be opened
        if (camera == null) {
            return;
        }
        // Rotates the preview 90 degrees for portrait; the recorded file gets the same rotation
        // through setOrientationHint(90).
        camera.setDisplayOrientation(90);
        try {
            // A failure here is only printed, and the method still goes on to start the preview.
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            camera.setParameters(params);
        }
        // Skipping this while recording keeps the running recorder from being replaced.
        if (!recording) {
            prepareMediaRecorder();
        }
        //finally we need to do preview
        camera.startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.log("onSurfaceTextureDestroyed");
        // The view leaves its window: a recording is stopped, and the recorder and the camera are
        // let go.
        if (recording) {
            toggleRecording();
        }
        releaseMediaRecorder();
        prepared = false;
        if (camera != null) {
            camera.release();
            camera = null;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Called for each new preview frame, so this logs once per frame.
        Logger.log("onSurfaceTextureUpdated");
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private boolean prepareMediaRecorder() {

        // A new recorder on each call; MediaRecorder needs this order: sources, then output
        // format, then encoders, size, rate and hint, then output file, then prepare.
        mediaRecorder = new MediaRecorder();

        // unlock lets the recorder use the camera; releaseMediaRecorder and the stop path lock it
        // again for preview.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoSize(1280, 720);
        // 2048 * 1024 = 2,097,152 bits per second, about 2 Mbit/s for 1280x720 at 30 frames per
        // second.
        mediaRecorder.setVideoEncodingBitRate(2048 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setOrientationHint(90);
        if (outputFile != null) {
            mediaRecorder.setOutputFile(outputFile.toString());
        }
        try {
            Logger.log("prepare");
            // On success onPrepared fires; on either exception the recorder is released, which
            // relocks the camera, and false is returned.
            mediaRecorder.prepare();
            prepared = true;
            if (listener != null) {
                listener.onPrepared();
            }
        } catch (IllegalStateException e) {
            Logger.log("IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            prepared = false;
            return false;
        } catch (IOException e) {
            Logger.log("IOException preparing MediaRecorder: " + e.getMessage());
            prepared = false;
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    public String getOutPutFilePath() {
        return outputFile.getPath();
    }

    public void setOutPutFile(File f){
        outputFile = f;
    }

    /**
     * Stops when recording, otherwise starts. Stopping clears the callbacks and preview display,
     * then stops the recorder. Any exception is logged rather than thrown, so release, relock and
     * onStopped follow in every case.
     */
    public void toggleRecording() {
        // Without a camera there is nothing to record; a missing recorder is prepared below.
        if(camera == null){return;}
        if (recording) {
            if (mediaRecorder != null) {
                try {
                    prepared = false;
                    mediaRecorder.setOnErrorListener(null);
                    mediaRecorder.setOnInfoListener(null);
                    mediaRecorder.setPreviewDisplay(null);
                    mediaRecorder.stop();
                    Logger.log("stop");
                }catch (IllegalStateException e){
                    Log.i("Exception",Log.getStackTraceString(e));
                }catch (RuntimeException e){
                    Log.i("Exception",Log.getStackTraceString(e));
                }catch (Exception e){
                    Log.i("Exception",Log.getStackTraceString(e));
                }
            }
            releaseMediaRecorder();
            camera.lock();
            recording = false;
            if (listener != null) {
                listener.onStopped();
            }
            // Asks the media scanner to index outputFile, so the new video becomes visible to
            // other apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(outputFile));
            getContext().sendBroadcast(intent);
        } else {
            // Starting requires the system camera feature; otherwise a short toast is shown and
            // the state is left unchanged.
            if (!isCameraSupported(context)) {
                Logger.log("不支持");
                Toast.makeText(context, "不支持", Toast.LENGTH_SHORT).show();
            } else {
                if (!prepared) {
                    // Covers the case where the surface callback has not prepared a recorder or a
                    // previous stop released it.
                    prepareMediaRecorder();
                }
                if (prepared) {
                    mediaRecorder.start();
                    Logger.log("start");
                    recording = true;
                    if (listener != null) {
                        listener.onStarted();
                    }
                } else {
                    releaseMediaRecorder();
                }
            }
        }
    }


    private boolean isCameraSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * reset then release frees the recorder; camera.lock then reclaims the camera that
     * prepareMediaRecorder unlocked, and is only reached when a recorder existed.
     */
    private void releaseMediaRecorder() {
        Logger.log("releaseMediaRecorder");
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }

    /**
     * onPrepared follows a successful prepare, onStarted a successful start, and onStopped the
     * stop and release; each call is skipped when no listener is set.
     */
    public interface RecordStatusListener {
        void onPrepared();

        void onStarted();

        void onStopped();
    }
}

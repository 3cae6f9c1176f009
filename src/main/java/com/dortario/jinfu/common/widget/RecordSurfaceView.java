/*
 * Opens the camera with Camera.open(), which takes the first back-facing camera, and shows its
 * preview on this surface once the surface exists. The view then records video with audio into an
 * MPEG-4 file set through setOutPutFile. When a camera was opened, the surface callback starts the
 * preview and prepares a MediaRecorder. toggleRecording then starts that prepared recorder or
 * stops a running one, and the next start prepares a new recorder. The camera is unlocked while a
 * recorder owns it and locked again whenever the recorder is released; release frees both, and
 * status changes go to an optional RecordStatusListener.
 */
package com.dortario.jinfu.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.kevin.library.util.Logger;

import java.io.File;
import java.io.IOException;

public class RecordSurfaceView extends SurfaceView {


    /**
     * onPrepared follows each successful prepareRecorder, onStarted each successful start and
     * onStopped each stop.
     */
    public interface RecordStatusListener {
        void onStarted();

        void onStopped();

        void onPrepared();
    }

    private MediaRecorder mediaRecorder;

    /**
     * True from a successful start until the next toggle stops it; it picks the branch taken in
     * toggleRecording.
     */
    private boolean recording = false;

    /**
     * Null when opening failed or after release; surfaceCreated and toggleRecording then return at
     * once.
     */
    private Camera camera;

    /**
     * Set after a successful prepare and cleared on a failed prepare or when recording stops;
     * toggleRecording prepares again only while it is false.
     */
    boolean prepared = false;

    Context context;

    RecordStatusListener listener = null;

    public RecordSurfaceView(Context context) {
        this(context, null);
    }

    public RecordSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        getHolder().addCallback(surfaceCallback);
        camera = getCameraInstance();
    }

    public void setRecordStausListener(RecordStatusListener listener) {

        this.listener = listener;
    }

    /**
     * Returns null instead of throwing when the camera cannot be opened, for example while another
     * app holds it.
     */
    public Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
        }
        return c;
    }

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug("surfaceCreated");
            // the camera could not be opened (in use or denied): no preview and no recorder
            if (camera == null) {
                return;
            }
            try {
                // Rotates the preview by 90 degrees; prepareRecorder gives the recorder the same
                // 90-degree hint for the saved file.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            }

            camera.startPreview();
            // Preparing here lets a later toggleRecording start at once without waiting for
            // prepare.
            prepareRecorder();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    @SuppressLint({"InlinedApi", "NewApi"})
    private boolean prepareRecorder() {

        // A recorder prepared for an earlier surface is let go first, and the camera locked back.
        releaseMediaRecorder();
        mediaRecorder = new MediaRecorder();

        // MediaRecorder can only take the camera after it is unlocked; releaseMediaRecorder locks
        // it back.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        // MediaRecorder needs this order: sources, then output format, then encoders and video
        // settings, then prepare; calling them out of order throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoSize(1280, 720);
        // 2 * 1024 * 1024 = 2,097,152 bits per second, about 2 Mbit/s, for 1280x720 at 30 frames a
        // second.
        mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setOrientationHint(90);

        mediaRecorder.setPreviewDisplay(getHolder().getSurface());
        // Without an output file prepare fails, and one of the catches below releases the
        // recorder.
        if (outputFile != null) {
            mediaRecorder.setOutputFile(outputFile.toString());
        }

        // Either failure leaves mediaRecorder null and prepared false, so the next toggleRecording
        // tries a fresh prepare.
        boolean result = true;
        try {
            Logger.debug("prepare");
            mediaRecorder.prepare();
            prepared = true;
            if (listener != null) {
                listener.onPrepared();
            }
        } catch (IllegalStateException e) {
            Logger.debug("IllegalStateException preparing MediaRecorder: " + e.getMessage());

            releaseMediaRecorder();
            prepared = false;
            result = false;
        } catch (IOException e) {
            Logger.debug("IOException preparing MediaRecorder: " + e.getMessage());
            prepared = false;
            releaseMediaRecorder();
            result = false;
        }

        return result;

    }

    File outputFile;

    /**
     * Throws NullPointerException when no file has been set.
     */
    public String getOutPutFilePath() {
        return outputFile.getPath();
    }

    public void setOutPutFile(File file) {
        this.outputFile = file;
    }

    /**
     * Starts recording when idle and stops it when recording. Does nothing while there is no
     * camera.
     */
    public void toggleRecording() {
        if (camera == null) {
            return;
        }

        if (recording) {
            if (mediaRecorder != null) {
                try {
                    // Cleared before stopping so the next start prepares a new recorder.
                    prepared = false;
                    // Listeners and preview are detached before stop. stop throws a
                    // RuntimeException when no valid data was recorded, as after a very short
                    // take; the catches log it and go on with the release.
                    mediaRecorder.setOnErrorListener(null);
                    mediaRecorder.setOnInfoListener(null);
                    mediaRecorder.setPreviewDisplay(null);
                    mediaRecorder.stop();
                    Logger.debug("stop");

                } catch (IllegalStateException e) {
                    Log.i("Exception", Log.getStackTraceString(e));
                } catch (RuntimeException e) {
                    Log.i("Exception", Log.getStackTraceString(e));
                } catch (Exception e) {
                    Log.i("Exception", Log.getStackTraceString(e));
                }
            }

            // Leaves mediaRecorder null; the next start prepares a new one.
            releaseMediaRecorder();
            camera.lock();
            recording = false;
            if (listener != null) {
                listener.onStopped();
            }

            // let the media scanner pick up the recorded file
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(outputFile));
            getContext().sendBroadcast(intent);
        } else {
            // Without the camera system feature only a toast is shown and nothing is recorded.
            if (!hasCamera(context)) {
                Logger.debug("不支持");

                Toast.makeText(context, "不支持", Toast.LENGTH_SHORT)
                        .show();
            } else {


                // Prepares on demand when no recorder is ready, as after a previous stop or a
                // failed prepare in surfaceCreated.
                if (!prepared) {
                    prepareRecorder();
                }
                if (prepared) {
                    mediaRecorder.start();
                    Logger.debug("start");
                    recording = true;
                    if (listener != null) {
                        listener.onStarted();
                    }
                } else {
                    // A failed prepare has already released the recorder, so here mediaRecorder is
                    // null and this call only logs.
                    releaseMediaRecorder();
                }
            }
        }
    }

    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /**
     * Frees the recorder before the camera because releaseMediaRecorder locks the camera, which
     * must still be open; afterwards toggleRecording does nothing.
     */
    public void release() {
        Logger.debug("release");
        releaseMediaRecorder();
        releaseCamera();

    }

    /**
     * Resets and frees the recorder and locks the camera back; a recorder only exists while camera
     * is non-null, since it is created only after a null check on camera.
     */
    private void releaseMediaRecorder() {
        Logger.debug("releaseMediaRecorder");
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }

    /**
     * Setting camera to null makes later calls here and in toggleRecording do nothing.
     */
    private void releaseCamera() {
        Logger.debug("releaseCamera");
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

}

// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), which is not served by Maven Central.
package com.iflytek.cloud.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.iflytek.cloud.SpeechError;

/**
 * Records 16-bit mono PCM from the microphone and hands it out in chunks of intervalMs on a thread
 * of its own.
 */
public class PcmRecorder {
    private static final int ERROR_AUDIO_RECORD = 20006;

    public interface PcmRecordListener {
        void onRecordStarted(boolean success);

        void onRecordReleased();

        void onRecordBuffer(byte[] buffer, int offset, int length);

        void onError(SpeechError error);
    }

    private final int sampleRate;
    private final int intervalMs;
    private AudioRecord audioRecord;
    private PcmRecordListener listener;
    private Thread thread;
    private volatile boolean running;

    public PcmRecorder(int sampleRate, int intervalMs) {
        this.sampleRate = sampleRate;
        this.intervalMs = intervalMs;
    }

    public void startRecording(final PcmRecordListener listener) throws SpeechError {
        this.listener = listener;
        final int chunkSize = sampleRate * 2 * intervalMs / 1000;
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, chunkSize * 4));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not available");
            }
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            throw new SpeechError(ERROR_AUDIO_RECORD, "录音失败");
        }
        running = true;
        final AudioRecord record = audioRecord;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onRecordStarted(true);
                byte[] buffer = new byte[chunkSize];
                long start = System.currentTimeMillis();
                long delivered = 0;
                while (running) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (!running) {
                        break;
                    }
                    if (read < 0) {
                        listener.onError(new SpeechError(ERROR_AUDIO_RECORD, "录音失败"));
                        break;
                    }
                    if (read > 0) {
                        listener.onRecordBuffer(buffer, 0, read);
                        delivered += read;
                    }
                    // Keeps to real time where a read answers at once.
                    long ahead = delivered * 1000 / (sampleRate * 2) - (System.currentTimeMillis() - start);
                    if (ahead > 0) {
                        try {
                            Thread.sleep(ahead);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            }
        }, "pcm-recorder");
        thread.start();
    }

    /**
     * Stops recording; with release the microphone is freed and onRecordReleased is called.
     */
    public void stopRecord(boolean release) {
        if (running) {
            running = false;
            audioRecord.stop();
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (release && audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
            listener.onRecordReleased();
        }
    }
}

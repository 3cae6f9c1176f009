/*
 * Simulates a speaking employee for the voiceprint tests. It grants the recording permissions,
 * logs in through JinfuTest and waits for VoiceprintVerifier to be ready. fill synthesises 16-bit
 * little-endian PCM at 16 kHz, which loginEnrolled writes straight to the IdentityVerifier engine
 * and speak serves to Robolectric's ShadowAudioRecord. The static counter heard counts the bytes
 * the microphone has delivered, across all calls. hold uses it to wait for a length of audio
 * rather than clock time, and fill uses it so that each read carries the waveform on where the
 * last one stopped. Answer turns the engine's callbacks into a flag that waitUntil polls.
 */
package com.dortario.jinfu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.util.VoiceprintVerifier;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.atomic.AtomicLong;

import static org.robolectric.Shadows.shadowOf;

/**
 * A staff member at the phone, for the voiceprint tests: logs in, speaks into the microphone
 * (Robolectric's AudioRecord) with a voice of a given pitch and formants, and holds a screen's
 * record button.
 */
public final class Speaker {
    /** Pitch and three formants (Hz) of the employee's voice, and of someone else's. */
    public static final double[] OWN = {120, 500, 1500, 2500};
    public static final double[] OTHER = {220, 800, 1200, 2900};
    /**
     * Pitch 0 makes fill's harmonic loop run zero times, so every sample written is 0.
     */
    public static final double[] SILENCE = {0};

    /**
     * Samples per second; at two bytes a sample, one second of audio is 32000 bytes.
     */
    private static final int RATE = 16000;
    /**
     * Bytes read from the shadow microphone since the class loaded; it is never reset, so hold
     * measures from its current value.
     */
    private static final AtomicLong heard = new AtomicLong();

    /** Logs in on the login screen; returns the main screen's intent once the voice engine is ready. */
    public static Intent login(String phone, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Intent main = JinfuTest.login(phone, password);
        // Returns only once isReady holds, so callers can use getVerifier straight away.
        JinfuTest.waitUntil(() -> VoiceprintVerifier.getInstance().isReady());
        return main;
    }

    /** Logs in, enrols the employee's own voice with the engine and logs in again, which finds it. */
    public static Intent loginEnrolled() {
        login("13800138001", "jinfu123");
        IdentityVerifier engine = VoiceprintVerifier.getInstance().getVerifier();
        // The auth id set here is the one enrolled, the one that enrolled() later queries under.
        engine.setParameter("params", null);
        engine.setParameter("sst", "enroll");
        engine.setParameter("auth_id", VoiceprintVerifier.getAuthId());
        Answer enrolment = new Answer();
        engine.startWorking(enrolment);
        // 48000 bytes is 24000 samples, so each write carries 1.5 s of the voice.
        byte[] sample = new byte[RATE * 3];
        fill(OWN, sample, 0, sample.length, 0);
        // Five repetitions, each closed by stopWrite, matching the rgn=5 passed with every write.
        for (int i = 0; i < 5; i++) {
            engine.writeData("ivp", "rgn=5,", sample, 0, sample.length);
            engine.stopWrite("ivp");
        }
        // Ends when onResult reports the last result; the second login then lets the app see the
        // stored voice.
        JinfuTest.waitUntil(() -> Boolean.TRUE.equals(enrolment.done));
        Intent main = login("13800138001", "jinfu123");
        JinfuTest.waitUntil(() -> UserSession.getInstance().getUser().isSoundRegistered());
        return main;
    }

    /** Asks the engine, as VoiceprintVerifier.checkRegistered does, whether the employee is enrolled. */
    public static boolean enrolled() {
        IdentityVerifier engine = VoiceprintVerifier.getInstance().getVerifier();
        engine.setParameter("auth_id", VoiceprintVerifier.getAuthId());
        Answer query = new Answer();
        // The query answers through the listener, so done stays null until a callback arrives.
        engine.execute("ivp", "query", "pwdt=3,", query);
        JinfuTest.waitUntil(() -> query.done != null);
        return query.done;
    }

    /** From now on the microphone hears this voice. */
    public static void speak(final double[] voice) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // heard counts bytes, so heard / 2 is the sample index where this read starts;
                // after 32000 bytes the read begins at sample 16000, one second in, and the wave
                // has no jump.
                fill(voice, data, offset, size, heard.get() / 2);
                // Advanced after filling, so this read used the starting offset from before it.
                heard.addAndGet(size);
                // Always reports the full size as read; short reads never happen.
                return size;
            }
        });
    }

    /** Presses the screen's record button, keeps it pressed for ms of heard audio, and lets go. */
    public static void hold(Activity screen, int ms) {
        // Frames at the display's pace: the button's ripples repeat without end.
        ShadowChoreographer.setPaused(true);
        View button = screen.findViewById(R.id.record_layout);
        // The same down time goes into the UP event, so both events belong to one gesture.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Converts ms to bytes: ms × 16000 × 2 / 1000, so 1500 ms is 48000 bytes beyond the
        // current count; 2L makes the rest of the product long.
        final long until = heard.get() + ms * RATE * 2L / 1000;
        // This wait ends only as the screen reads from AudioRecord, so the button stays pressed
        // for a length of audio delivered rather than of clock time.
        JinfuTest.waitUntil(() -> heard.get() >= until);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** 16-bit PCM from sample number first on: the pitch's harmonics below 4 kHz, weighted by the formants. */
    private static void fill(double[] voice, byte[] data, int offset, int size, long first) {
        // Steps two bytes at a time; i + 1 < size leaves an odd trailing byte unwritten.
        for (int i = 0; i + 1 < size; i += 2) {
            // first + i / 2 is the absolute sample index, and dividing by RATE turns it into
            // seconds.
            double time = (first + i / 2) / (double) RATE, value = 0;
            // For OWN, pitch 120 gives harmonics h = 1..33, since 33 × 120 = 3960 < 4000.
            for (int h = 1; voice[0] > 0 && h * voice[0] < 4000; h++) {
                double weight = 0;
                for (int f = 1; f < voice.length; f++) {
                    // Each formant adds a bell-shaped weight: 1 at an exact match and 0.5 at 150
                    // Hz away; harmonic 4 of OWN, at 480 Hz, gets about 0.98 from the 500 Hz
                    // formant.
                    weight += 1 / (1 + Math.pow((h * voice[0] - voice[f]) / 150, 2));
                }
                value += weight * Math.sin(2 * Math.PI * h * voice[0] * time);
            }
            // Scaled by 2500, then clamped to ±30000 so the cast to short cannot wrap.
            short sample = (short) Math.max(-30000, Math.min(30000, value * 2500));
            // Little-endian: the low byte goes first, then the high byte.
            data[offset + i] = (byte) sample;
            data[offset + i + 1] = (byte) (sample >> 8);
        }
    }

    /** The engine's last answer: true, false for an error, null before it comes. */
    private static class Answer implements IdentityListener {
        /**
         * Boxed so that null can mean no answer yet.
         */
        Boolean done;

        @Override
        public void onResult(IdentityResult result, boolean isLast) {
            // A result that is not the last stores false, so a check for done != null ends at the
            // first callback of any kind.
            done = isLast;
        }

        @Override
        public void onError(SpeechError error) {
            done = false;
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    }
}

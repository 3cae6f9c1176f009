// Stand-in only (no such class in the iFlytek MSC SDK): the audio check and voice features of the
// IdentityVerifier stand-in, for 16-bit little-endian mono PCM.
package com.iflytek.cloud;

class VoiceSample {
    static final int ERROR_OVERFLOW = 11601;
    static final int ERROR_TOO_LOW = 11604;
    static final int ERROR_NO_AUDIO = 11605;
    static final int ERROR_TOO_SHORT = 11606;

    private static final int FRAME_MS = 20;
    /** Frame loudness (RMS) below which a frame is silence, and below which it is too quiet to be voice. */
    private static final double SILENCE_RMS = 100;
    private static final double VOICE_RMS = 500;
    private static final double MAX_CLIPPED_SHARE = 0.01;
    private static final int MIN_VOICED_MS = 800;
    /** Edges (Hz) of the bands the voice profile is measured in. */
    private static final int[] BAND_EDGES = {100, 200, 300, 450, 650, 900, 1250, 1700, 2300, 3000, 4000};
    private static final int BANDS = BAND_EDGES.length - 1;

    /** One of the ERROR_ codes, or 0 for a usable sample. */
    final int error;
    /** Log band energies of the voiced frames, less their mean: the same voice gives the same shape at any loudness. */
    final float[] profile;

    private VoiceSample(int error, float[] profile) {
        this.error = error;
        this.profile = profile;
    }

    static VoiceSample analyse(byte[] pcm, int sampleRate) {
        int count = pcm.length / 2;
        short[] samples = new short[count];
        int clipped = 0;
        for (int i = 0; i < count; i++) {
            samples[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            if (Math.abs(samples[i]) >= 32000) {
                clipped++;
            }
        }
        int frameLength = sampleRate * FRAME_MS / 1000;
        double[] sums = new double[BANDS];
        // A frame's frequency resolution: one bin each 1000 / FRAME_MS Hz.
        int binWidth = 1000 / FRAME_MS;
        double loudest = 0;
        int voiced = 0;
        for (int start = 0; start + frameLength <= count; start += frameLength) {
            double energy = 0;
            for (int i = start; i < start + frameLength; i++) {
                energy += (double) samples[i] * samples[i];
            }
            double rms = Math.sqrt(energy / frameLength);
            loudest = Math.max(loudest, rms);
            if (rms >= VOICE_RMS) {
                voiced++;
                for (int b = 0; b < BANDS; b++) {
                    double bandPower = 0;
                    for (int frequency = BAND_EDGES[b]; frequency < BAND_EDGES[b + 1]; frequency += binWidth) {
                        bandPower += power(samples, start, frameLength, frequency, sampleRate);
                    }
                    sums[b] += Math.log(1 + bandPower);
                }
            }
        }
        if (loudest < SILENCE_RMS) {
            return new VoiceSample(ERROR_NO_AUDIO, null);
        }
        if (loudest < VOICE_RMS) {
            return new VoiceSample(ERROR_TOO_LOW, null);
        }
        if (clipped > count * MAX_CLIPPED_SHARE) {
            return new VoiceSample(ERROR_OVERFLOW, null);
        }
        if (voiced * FRAME_MS < MIN_VOICED_MS) {
            return new VoiceSample(ERROR_TOO_SHORT, null);
        }
        double mean = 0;
        for (double sum : sums) {
            mean += sum / voiced / BANDS;
        }
        float[] profile = new float[BANDS];
        for (int b = 0; b < BANDS; b++) {
            profile[b] = (float) (sums[b] / voiced - mean);
        }
        return new VoiceSample(0, profile);
    }

    /**
     * Cosine similarity of two profiles, 1 for the same shape.
     */
    static double similarity(float[] a, float[] b) {
        double dot = 0, normA = 0, normB = 0;
        for (int i = 0; i < a.length; i++) {
            dot += a[i] * b[i];
            normA += a[i] * a[i];
            normB += b[i] * b[i];
        }
        return normA == 0 || normB == 0 ? 0 : dot / Math.sqrt(normA * normB);
    }

    /**
     * Goertzel power of one frequency over a frame.
     */
    private static double power(short[] samples, int start, int length, int frequency, int sampleRate) {
        double coefficient = 2 * Math.cos(2 * Math.PI * frequency / sampleRate);
        double previous = 0, beforePrevious = 0;
        for (int i = start; i < start + length; i++) {
            double current = samples[i] + coefficient * previous - beforePrevious;
            beforePrevious = previous;
            previous = current;
        }
        return (previous * previous + beforePrevious * beforePrevious - coefficient * previous * beforePrevious) / length;
    }
}

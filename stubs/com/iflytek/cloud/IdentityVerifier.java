// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), which is not served by Maven Central. The
// voiceprint ("ivp") engine runs here: it hands out digit groups to read, checks each sample's
// audio, enrols an auth id from its samples (kept in the context's files dir) and
// verifies a sample against that enrolment. Every answer arrives on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.cloud.util.VerifierUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the iFlytek service, which receives the audio over the network and decides there, this
 * stub uses no network, and a fixed similarity of 0.9 makes the verify decision.
 */
public class IdentityVerifier {
    private static final int ERROR_INVALID_PARAM = 10106;
    private static final int ERROR_NO_MODEL = 11610;
    private static final int SAMPLE_RATE = 16000;
    /** Digit groups handed out for an enrolment, one a sample. */
    private static final int PASSWORD_GROUPS = 5;
    private static final int DEFAULT_ENROL_SAMPLES = 5;
    /** Profile similarity from which a verify sample is accepted. */
    private static final double ACCEPT_SIMILARITY = 0.9;

    private final File modelDir;
    private final Map<String, String> parameters = new HashMap<String, String>();
    private Session session;
    /** Raised by cancel(), so answers still on their way are dropped. */
    private int generation;

    private static class Session {
        final boolean enrol;
        final String authId;
        final IdentityListener listener;
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        final List<float[]> profiles = new ArrayList<float[]>();
        int samplesNeeded = DEFAULT_ENROL_SAMPLES;

        Session(boolean enrol, String authId, IdentityListener listener) {
            this.enrol = enrol;
            this.authId = authId;
            this.listener = listener;
        }
    }

    private IdentityVerifier(Context context) {
        modelDir = new File(context.getFilesDir(), "ivp");
    }

    public static IdentityVerifier createVerifier(Context context, final InitListener listener) {
        IdentityVerifier verifier = new IdentityVerifier(context);
        if (listener != null) {
            verifier.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return verifier;
    }

    /**
     * Setting "params" to null clears every parameter.
     */
    public synchronized boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Commands on the "auth_id" parameter's enrolment: "download" (digit groups, with pwdt=3),
     * "query" and "delete" (an error when it is not enrolled).
     */
    public synchronized void execute(String ssub, final String cmd, String params, final IdentityListener listener) {
        String authId = parameters.get("auth_id");
        JSONObject result = new JSONObject();
        SpeechError error = null;
        try {
            if ("download".equals(cmd) && "3".equals(valueOf(params, "pwdt"))) {
                JSONArray groups = new JSONArray();
                for (int i = 0; i < PASSWORD_GROUPS; i++) {
                    groups.put(VerifierUtil.generateNumberPassword(8));
                }
                result.put("num_pwd", groups);
            } else if (("query".equals(cmd) || "delete".equals(cmd)) && !TextUtils.isEmpty(authId)) {
                if (loadModel(authId) == null) {
                    error = new SpeechError(ERROR_NO_MODEL, "声纹模型不存在");
                } else {
                    if ("delete".equals(cmd)) {
                        deleteModel(authId);
                    }
                    result.put("ret", 0);
                }
            } else {
                error = new SpeechError(ERROR_INVALID_PARAM, "参数错误");
            }
        } catch (JSONException e) {
            error = new SpeechError(ERROR_INVALID_PARAM, e.getMessage());
        }
        answer(listener, result, true, error);
    }

    /**
     * Starts an enrolment or a verification (parameter "sst") of the "auth_id" parameter's user.
     * The audio of each sample comes through writeData and ends with stopWrite.
     */
    public synchronized void startWorking(IdentityListener listener) {
        String sst = parameters.get("sst");
        String authId = parameters.get("auth_id");
        session = null;
        if (TextUtils.isEmpty(authId) || !("enroll".equals(sst) || "verify".equals(sst))) {
            answer(listener, null, true, new SpeechError(ERROR_INVALID_PARAM, "参数错误"));
            return;
        }
        session = new Session("enroll".equals(sst), authId, listener);
    }

    /**
     * Adds audio to the sample in hand; an enrolment's "rgn" gives the count of samples it takes.
     */
    public synchronized void writeData(String ssub, String params, byte[] data, int offset, int length) {
        // ssub is ignored here, as in execute and stopWrite, so every call is treated as
        // voiceprint work, while the SDK uses it to pick the service, such as ivp or ifr.
        if (session == null) {
            return;
        }
        String samples = valueOf(params, "rgn");
        if (session.enrol && samples != null) {
            session.samplesNeeded = Integer.parseInt(samples);
        }
        session.audio.write(data, offset, length);
    }

    /**
     * Ends the sample in hand and answers for it. An enrolment answers {"ret","suc","rgn"} for
     * each sample (ret is the audio error code of a sample that does not count) and is done when
     * suc reaches rgn; a verification answers {"decision"} once, or an error for unusable audio.
     */
    public synchronized void stopWrite(String ssub) {
        Session current = session;
        if (current == null) {
            return;
        }
        VoiceSample sample = VoiceSample.analyse(current.audio.toByteArray(), SAMPLE_RATE);
        current.audio.reset();
        JSONObject result = new JSONObject();
        boolean last = true;
        SpeechError error = null;
        try {
            if (current.enrol) {
                if (sample.error == 0) {
                    current.profiles.add(sample.profile);
                }
                int done = current.profiles.size();
                last = done >= current.samplesNeeded;
                if (last) {
                    saveModel(current.authId, average(current.profiles));
                    session = null;
                }
                result.put("ret", sample.error);
                result.put("suc", String.valueOf(done));
                result.put("rgn", String.valueOf(current.samplesNeeded));
            } else {
                session = null;
                if (sample.error != 0) {
                    error = new SpeechError(sample.error, describe(sample.error));
                } else {
                    float[] model = loadModel(current.authId);
                    boolean accepted = model != null && VoiceSample.similarity(model, sample.profile) >= ACCEPT_SIMILARITY;
                    result.put("ret", 0);
                    result.put("decision", accepted ? "accepted" : "rejected");
                }
            }
        } catch (JSONException e) {
            error = new SpeechError(ERROR_INVALID_PARAM, e.getMessage());
        }
        answer(current.listener, result, last, error);
    }

    /**
     * Ends the session in hand; no answer still on its way is given.
     */
    public synchronized void cancel() {
        session = null;
        generation++;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private void answer(final IdentityListener listener, final JSONObject result, final boolean last,
                        final SpeechError error) {
        final int sent = generation;
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (IdentityVerifier.this) {
                    if (sent != generation) {
                        return;
                    }
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResult(new IdentityResult(result.toString()), last);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String describe(int code) {
        switch (code) {
            case VoiceSample.ERROR_OVERFLOW:
                return "音量过大";
            case VoiceSample.ERROR_TOO_LOW:
                return "音量过低";
            case VoiceSample.ERROR_NO_AUDIO:
                return "没有有效音频";
            default:
                return "有效音频过短";
        }
    }

    /**
     * The value of a key in a "key=value,key=value," parameter text, or null.
     */
    private static String valueOf(String params, String key) {
        if (params != null) {
            for (String pair : params.split(",")) {
                int equals = pair.indexOf('=');
                if (equals > 0 && pair.substring(0, equals).trim().equals(key)) {
                    return pair.substring(equals + 1).trim();
                }
            }
        }
        return null;
    }

    private static float[] average(List<float[]> profiles) {
        float[] mean = new float[profiles.get(0).length];
        for (float[] profile : profiles) {
            for (int i = 0; i < mean.length; i++) {
                mean[i] += profile[i] / profiles.size();
            }
        }
        return mean;
    }

    private float[] loadModel(String authId) {
        File file = modelFile(authId);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                text.write(buffer, 0, read);
            }
            String[] values = text.toString("UTF-8").trim().split(" ");
            float[] model = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                model[i] = Float.parseFloat(values[i]);
            }
            return model;
        } catch (IOException | NumberFormatException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private void saveModel(String authId, float[] model) {
        File file = modelFile(authId);
        StringBuilder text = new StringBuilder();
        for (float value : model) {
            text.append(value).append(' ');
        }
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(text.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            file.delete();
        } finally {
            closeQuietly(out);
        }
    }

    private void deleteModel(String authId) {
        modelFile(authId).delete();
    }

    private File modelFile(String authId) {
        return new File(modelDir, authId.replaceAll("[^A-Za-z0-9_-]", "_") + ".model");
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with the stream
            }
        }
    }
}

// Stand-in for the NetEase NIM audio/video call SDK (com.netease.nimlib.sdk.avchat), which is not
// served by Maven Central. It keeps the call's state here, without native code: call2 rings the
// callee, whose answers (agree, busy, reject, a later hang-up) come from AVChatFarEnd. Every answer
// and notification arrives later on the main thread, as the SDK's do.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AVChatManager {
    /** Answer codes of call2 and hangUp2. */
    private static final int CODE_NOT_LOGGED_IN = 403;
    private static final int CODE_RTC_DISABLED = 405;
    private static final int CODE_NO_CALLEE = 404;
    private static final int CODE_LINE_BUSY = 409;
    private static final int CODE_NO_SUCH_CALL = 410;
    /** Time the callee's media takes to join after it agreed. */
    private static final long JOIN_DELAY_MS = 1000;

    private static AVChatManager instance;

    private final Set<Observer<AVChatCalleeAckEvent>> calleeAckObservers = new CopyOnWriteArraySet<Observer<AVChatCalleeAckEvent>>();
    private final Set<Observer<AVChatCommonEvent>> hangUpObservers = new CopyOnWriteArraySet<Observer<AVChatCommonEvent>>();
    private final Set<AVChatStateObserver> stateObservers = new CopyOnWriteArraySet<AVChatStateObserver>();
    private final Map<AVChatParameters.Key<?>, Object> parameters = new HashMap<AVChatParameters.Key<?>, Object>();
    private final Map<String, AVChatSurfaceViewRenderer> remoteRenders = new HashMap<String, AVChatSurfaceViewRenderer>();
    private AVChatSurfaceViewRenderer localRender;
    private AVChatCameraCapturer capturer;
    private boolean rtcEnabled;
    private boolean videoEnabled;
    private boolean previewing;

    // The one call there can be: none, ringing at the callee, or connected.
    private long nextChatId = 1;
    private AVChatData call;
    private String callee;
    private boolean serverRecording;
    private boolean connected;
    private boolean calleeJoined;

    public static synchronized AVChatManager getInstance() {
        if (instance == null) {
            instance = new AVChatManager();
        }
        return instance;
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        register(calleeAckObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        register(hangUpObservers, observer, register);
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        register(stateObservers, observer, register);
    }

    private static <T> void register(Set<T> observers, T observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public synchronized boolean enableRtc() {
        rtcEnabled = true;
        return true;
    }

    public synchronized boolean disableRtc() {
        rtcEnabled = false;
        videoEnabled = false;
        previewing = false;
        return true;
    }

    public synchronized <T> void setParameter(AVChatParameters.Key<T> key, T value) {
        // Values are only stored, and only the two server-record keys are ever read, by call2 when
        // it starts a call; the NIM SDK applies each parameter to its engine.
        // KEY_VIDEO_DEFAULT_FRONT_CAMERA, for one, changes nothing here.
        parameters.put(key, value);
    }

    /**
     * Quality before fluency; there is no video encoder here for it to steer.
     */
    public void setVideoQualityStrategy(boolean qualityFirst) {
    }

    public synchronized boolean enableVideo() {
        videoEnabled = true;
        return true;
    }

    public synchronized boolean disableVideo() {
        videoEnabled = false;
        previewing = false;
        return true;
    }

    public synchronized boolean setupVideoCapturer(AVChatCameraCapturer videoCapturer) {
        capturer = videoCapturer;
        return true;
    }

    /**
     * Needs the local preview's video: video enabled and a capturer set.
     */
    public synchronized boolean startVideoPreview() {
        // Only a flag is set: no camera opens and no frames reach the local render, unlike the NIM
        // SDK, whose preview starts the capturer.
        previewing = videoEnabled && capturer != null;
        return previewing;
    }

    public synchronized boolean stopVideoPreview() {
        previewing = false;
        return true;
    }

    /**
     * Renders the local camera into the view; null takes it off its view.
     */
    public synchronized boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        // mirror and scalingType are ignored and nothing is drawn into the view, as also in
        // setupRemoteVideoRender; the NIM SDK applies both when it renders.
        localRender = render;
        return true;
    }

    /**
     * Renders the account's video into the view; null takes it off its view. Answers whether the
     * account is in the call now.
     */
    public synchronized boolean setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        if (render == null) {
            remoteRenders.remove(account);
        } else {
            remoteRenders.put(account, render);
        }
        return calleeJoined && account != null && account.equals(callee);
    }

    /**
     * Rings the account. The callback hears whether the call went out; the callee's answer comes
     * to the callee-ack observers.
     */
    public void call2(final String account, AVChatType callType, AVChatNotifyOption notifyOption,
                      final AVChatCallback<AVChatData> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // callType and notifyOption are ignored, so audio and video calls act alike and no
                // notification options reach the callee, whereas the NIM SDK sends both with the
                // call.
                int failure = 0;
                AVChatData data = null;
                synchronized (AVChatManager.this) {
                    if (NIMClient.getStatus() != StatusCode.LOGINED) {
                        failure = CODE_NOT_LOGGED_IN;
                    } else if (!rtcEnabled) {
                        failure = CODE_RTC_DISABLED;
                    } else if (TextUtils.isEmpty(account)) {
                        failure = CODE_NO_CALLEE;
                    } else if (call != null) {
                        failure = CODE_LINE_BUSY;
                    } else {
                        data = new AVChatData(nextChatId++);
                        call = data;
                        callee = account;
                        serverRecording = Boolean.TRUE.equals(parameters.get(AVChatParameters.KEY_SERVER_AUDIO_RECORD))
                                && Boolean.TRUE.equals(parameters.get(AVChatParameters.KEY_SERVER_VIDEO_RECORD));
                    }
                }
                if (data == null) {
                    callback.onFailed(failure);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * Ends the call with this id, ringing or connected.
     */
    public void hangUp2(final long chatId, final AVChatCallback<Void> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean ended;
                synchronized (AVChatManager.this) {
                    ended = call != null && call.getChatId() == chatId;
                    if (ended) {
                        endCall();
                    }
                }
                if (ended) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(CODE_NO_SUCH_CALL);
                }
            }
        });
    }

    // --- the callee's side, driven by AVChatFarEnd ---

    synchronized String getRingingAccount() {
        return call != null && !connected ? callee : null;
    }

    synchronized boolean isServerRecording() {
        return call != null && serverRecording;
    }

    synchronized AVChatSurfaceViewRenderer getLocalRender() {
        return previewing ? localRender : null;
    }

    synchronized AVChatSurfaceViewRenderer getRemoteRender() {
        return calleeJoined ? remoteRenders.get(callee) : null;
    }

    /**
     * The callee answers a ringing call. Agree connects it, and the callee joins a moment later;
     * busy and reject end it.
     */
    synchronized boolean answer(final AVChatEventType event) {
        if (call == null || connected) {
            return false;
        }
        if (event == AVChatEventType.CALLEE_ACK_AGREE) {
            connected = true;
            final AVChatData agreed = call;
            final String account = callee;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (AVChatManager.this) {
                        if (call != agreed) {
                            return;
                        }
                        calleeJoined = true;
                    }
                    for (AVChatStateObserver observer : stateObservers) {
                        observer.onUserJoined(account);
                    }
                }
            }, JOIN_DELAY_MS);
        } else {
            endCall();
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<AVChatCalleeAckEvent> observer : calleeAckObservers) {
                    observer.onEvent(new AVChatCalleeAckEvent(event));
                }
            }
        });
        return true;
    }

    /**
     * The callee hangs up a connected call.
     */
    synchronized boolean remoteHangUp() {
        if (call == null || !connected) {
            return false;
        }
        endCall();
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<AVChatCommonEvent> observer : hangUpObservers) {
                    observer.onEvent(new AVChatCommonEvent());
                }
            }
        });
        return true;
    }

    private void endCall() {
        call = null;
        callee = null;
        connected = false;
        calleeJoined = false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

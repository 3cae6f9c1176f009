/*
 * Runs one signing session at a time over the event service, as a process-wide singleton. start()
 * first tears down any earlier session through stop(), stores the new bizId and listener, and asks
 * FFSignSdk to connect on a background thread. On success, the connect callback posts an empty
 * message to handler. Its handleMessage calls submit() with the stored bizId, and submit() builds
 * a DeepStreamBean from the current sign data and user, keeps the event key for a later stop(),
 * and calls FFSignSdk.startSign.
 */
package com.dortario.jinfu.ffsignature.deepstream;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dortario.jinfu.common.avchat.VideoCallManager;
import com.dortario.jinfu.common.bean.DeepStreamBean;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.ffsignature.sdk.FFSignSdk;

/**
 * Event Manager
 */
public class DeepStreamManager {
    /**
     * Created lazily by getInstance and never reset, so every caller shares the same bizId,
     * listener and eventKey.
     */
    private static DeepStreamManager instance;
    private FFSignSdk.SignEventListener listener;
    private String bizId;
    private String eventKey;

    private DeepStreamManager() {
    }

    /**
     * Creates the instance on the first call and returns it afterwards; the whole method holds the
     * class lock, so two threads cannot both create one.
     */
    public static synchronized DeepStreamManager getInstance() {

        if (instance == null) {
            synchronized (FFSignSdk.class) {
                if (instance == null) {
                    instance = new DeepStreamManager();
                }
            }
        }
        return instance;
    }


    public void start(Context context, String _bizId, FFSignSdk.SignEventListener _listener) {
        // stop() runs before bizId is replaced, so the disconnect pairs the previous submit's
        // eventKey with its own bizId.
        stop();
        bizId = _bizId;
        listener = _listener;
        // 事件通道连接
        FFSignSdk.getInstance().setContext(context);
        // onConnectFailed below is empty, so a failed connect reaches neither the listener nor
        // submit.
        FFSignSdk.getInstance().connect("deepstream.example", new FFSignSdk.ConnectCallback() {
            @Override
            public void onConnected() {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onConnectFailed() {

            }
        });


    }

    public void stop() {

        // eventKey is set only by submit(), so before the first submit this does nothing; it is
        // never cleared, so a later stop() disconnects with the last submitted key.
        if (!TextUtils.isEmpty(eventKey) && !TextUtils.isEmpty(bizId)) {
            FFSignSdk.getInstance().disconnect(eventKey, bizId);
        }

    }

    private synchronized void submit(String bizId) {
        String signId = VideoCallManager.getInstance().getSignData().getId();
        int userId = UserSession.getInstance().getUserId();
        DeepStreamBean streamBean = new DeepStreamBean();
        streamBean.customerIdNo = VideoCallManager.getInstance().getSignData().getCustomerId();
        streamBean.customerIdType = VideoCallManager.getInstance().getSignData().getCardType();
        streamBean.customName = VideoCallManager.getInstance().getSignData().getCustomerName();
        streamBean.id = VideoCallManager.getInstance().getSignData().getId();
        streamBean.type = VideoCallManager.getInstance().getSignData().getType();
        // buildEventKey gives the same key for the same inputs, so the bean's key and the stored
        // eventKey are equal, and stop() can later discard the record it names.
        streamBean.eventKey = FFSignSdk.getInstance().buildEventKey(signId, String.valueOf(userId));
        eventKey = FFSignSdk.getInstance().buildEventKey(signId, String.valueOf(userId));


        FFSignSdk.getInstance().startSign(signId, String.valueOf(userId),
                bizId, streamBean, listener);
    }

    /**
     * Moves the connect callback, which arrives on the connection thread, onto this handler's
     * thread, and reads bizId when the message is handled rather than when start() ran.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            submit(bizId);
        }
    };
}

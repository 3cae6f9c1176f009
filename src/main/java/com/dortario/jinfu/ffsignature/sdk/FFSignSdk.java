/*
 * Wraps a deepstream client for one signing session at a time, as a singleton. connect opens and
 * logs in the client on a new thread and reports through ConnectCallback. startSign then derives
 * the event key, subscribes for the result event, writes the sign record, adds its key to the
 * bizId list and starts a one-second timer that reports the list size. The Activity set through
 * setContext is used to deliver counts and the received accid on the UI thread. disconnect undoes
 * these steps and clears connected and context.
 */
package com.dortario.jinfu.ffsignature.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import io.deepstream.DeepstreamClient;
import io.deepstream.DeepstreamFactory;
import io.deepstream.DeepstreamRuntimeErrorHandler;
import io.deepstream.Event;
import io.deepstream.EventListener;
import io.deepstream.Record;
import io.deepstream.RecordHandler;
import io.deepstream.Topic;

import com.kevin.library.util.HashUtils;
import com.dortario.jinfu.common.bean.DeepStreamBean;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * FF sign sdk
 */
public class FFSignSdk {
    /**
     * Static; set only by ConnectTask after a successful login and cleared by disconnect, which
     * skips all teardown while it is false.
     */
    private static boolean connected;
    private static FFSignSdk instance;
    DeepstreamFactory factory;
    DeepstreamClient connection;
    EventListener resultCallback;
    /**
     * Key of the current session, set by startSign and used by registerCallback for the
     * subscription.
     */
    String signKey;
    /**
     * Cast to Activity in the timer and event callbacks, so it must be an Activity; once
     * disconnect nulls it, those callbacks stop reporting.
     */
    Context context;
    Timer timer;
    TimerTask timerTask;

    private FFSignSdk() {
    }

    public void setContext(Context _context) {
        this.context = _context;
    }

    public static synchronized FFSignSdk getInstance() {

        if (instance == null) {
            synchronized (FFSignSdk.class) {
                if (instance == null) {
                    instance = new FFSignSdk();
                }
            }
        }
        return instance;
    }

    /**
     * connect FF signature event service
     */
    public void connect(String host, ConnectCallback callback) {

        // The factory is obtained on the caller's thread. The connection itself is opened on a new
        // thread so the caller is not blocked.
        factory = DeepstreamFactory.getInstance();
        // create connection
        new Thread(new ConnectTask(host, callback)).start();

    }

    /**
     * 开始签名
     */

    public void startSign(final String signId, String manageId, final String bizId,
                          DeepStreamBean streamBean, SignEventListener listener) {
        // Must follow a successful connect, because registerCallback and sendEventData use
        // connection directly.
        signKey = buildEventKey(signId, manageId);
        // Kept in a field so disconnect can unsubscribe the same listener object.
        resultCallback = new AccountIdCallback(listener);
        registerCallback();
        sendEventData(streamBean, signKey, bizId, listener);
        startPolling(bizId, listener);

    }

    /**
     * Hashes "signId:manageId" and upper-cases the result. For example, "12" and "7" hash the
     * string "12:7". Equal inputs always give the same key.
     */
    public String buildEventKey(String signId, String manageId) {
        return HashUtils.hash(signId + ":" + manageId).toUpperCase();
    }

    private void sendEventData(DeepStreamBean streamBean, String eventKey, String bizId,
                               SignEventListener listener) {

        try {
            // The record is named by the event key, and the list named by bizId holds event keys.
            io.deepstream.List queue = connection.record.getList(bizId);
            Record eventRecord = connection.record.getRecord(eventKey);
            eventRecord.set("customerIdNo", streamBean.customerIdNo);
            eventRecord.set("id", streamBean.id);
            eventRecord.set("customName", streamBean.customName);
            eventRecord.set("customerIdType", streamBean.customerIdType);
            eventRecord.set("type", streamBean.type);
            eventRecord.set("eventKey", streamBean.eventKey);
            // Removing before adding keeps the key in the list once, even when the same session is
            // sent again.
            queue.removeEntry(eventKey);
            queue.addEntry(eventKey);

            // The size is reported at once, before the first polling tick; any exception in this
            // method is printed and swallowed, so the caller is not told of a failed write.
            if (queue != null) {
                String entries[] = queue.getEntries();
                if (entries != null) {
                    listener.onDataCount(entries.length);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The first tick runs after 1 s, then once every 1 s. Each tick reads the count again and
     * reports it on the Activity's UI thread. A timer left by an earlier start is cancelled first.
     */
    public void startPolling(final String bizId, final SignEventListener listener) {
        cancelPolling();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Without a context, a tick reports nothing, but the timer keeps running.
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is read again on each tick, so the reported count follows
                            // its current entries.
                            io.deepstream.List queue = connection.record.getList(bizId);
                            if (queue != null) {
                                String entries[] = queue.getEntries();
                                if (entries != null) {
                                    listener.onDataCount(entries.length);
                                }
                            }
                        }
                    });
                }

            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);
    }

    public void cancelPolling() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so startPolling always builds a new
            // one.
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }


    private void registerCallback() {
        connection.event.subscribe(signKey, resultCallback);
    }

    /**
     * disconnect
     */
    public void disconnect(String eventKey, String bizId) {
        try {
            // Nothing is torn down unless a login succeeded, yet connected and context are reset
            // in either case.
            if (connected) {
                cancelPolling();
                io.deepstream.List queue = null;
                RecordHandler recordHandler = null;
                Record eventRecord = null;
                if (connection != null) {
                    recordHandler = connection.record;
                }
                // Each step checks only its own inputs, so an empty eventKey or bizId skips just
                // the steps that need it.
                if (recordHandler != null && !TextUtils.isEmpty(eventKey)) {
                    eventRecord = recordHandler.getRecord(eventKey);
                    if (eventRecord != null) {
                        eventRecord.discard();
                    }
                }
                if (recordHandler != null && !TextUtils.isEmpty(bizId)) {
                    queue = recordHandler.getList(bizId);
                }
                if (queue != null) {
                    if (!TextUtils.isEmpty(eventKey)) {
                        queue.removeEntry(eventKey);
                    }
                }
                if (connection != null) {
                    if (connection.event != null) {
                        // Unsubscribes the given key with the stored resultCallback;
                        // DeepStreamManager passes a key built from the same inputs as signKey.
                        connection.event.unsubscribe(eventKey, resultCallback);
                    }
                    connection.close();
                }
            }
            connected = false;
            context = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    class AccountIdCallback implements EventListener {

        private SignEventListener listener;

        public AccountIdCallback(SignEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onEvent(String key, final Object object) {
            // A null payload is ignored, as is any event after disconnect has cleared context.
            if (object != null) {
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            String accId = null;
                            String str = String.valueOf(object);
                            try {
                                JSONObject obj = new JSONObject(str);
                                // The payload is turned into text and parsed as a JSON object; bad
                                // JSON or a missing accid leaves accId null, and the listener is
                                // still called.
                                if (obj != null && obj.has("accid")) {
                                    accId = obj.get("accid").toString();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            listener.onAccIdReceived(accId);

                        }
                    });
                }
            }
        }
    }

    /**
     * connect task
     */
    class ConnectTask implements Runnable {
        private String host;
        private ConnectCallback callback;

        public ConnectTask(String host, ConnectCallback callback) {

            this.host = host;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Exceptions while opening are printed. Success is then decided by the state check
            // below; a connection that could not be opened counts as failed.
            try {
                // Assigns the shared connection field, so a later connect replaces the client that
                // every other method uses.
                connection = factory.getClient(host);
                connection.setRuntimeErrorHandler(new DeepstreamRuntimeErrorHandler() {
                    @Override
                    public void onException(Topic topic,
                                  Event event, String errorMessage) {
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // ConnectCallback methods are called on this worker thread, not on the UI thread.
            if (connection != null && connection.login().loggedIn()) {
                connected = true;
                callback.onConnected();
            } else {
                callback.onConnectFailed();
            }
        }
    }

    public interface ConnectCallback {
        public void onConnected();

        public void onConnectFailed();
    }

    /**
     * Counts from the timer and the accid are delivered on the Activity's UI thread; the first
     * count from sendEventData runs on the thread that called startSign.
     */
    public interface SignEventListener {
        public void onDataCount(int size);

        public void onAccIdReceived(String accId);
    }
}

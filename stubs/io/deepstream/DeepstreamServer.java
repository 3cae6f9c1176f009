// Stand-in only (no such class in the deepstream.io client): the in-memory store that takes the
// place of a deepstream server, one per url, shared by the clients of that url in this process.
package io.deepstream;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class DeepstreamServer {
    private static final Map<String, DeepstreamServer> servers = new HashMap<String, DeepstreamServer>();

    final Map<String, Map<String, Object>> records = new HashMap<String, Map<String, Object>>();
    final Map<String, java.util.List<String>> lists = new HashMap<String, java.util.List<String>>();
    private final java.util.List<Subscription> subscriptions = new ArrayList<Subscription>();

    static synchronized DeepstreamServer forUrl(String url) {
        DeepstreamServer server = servers.get(url);
        if (server == null) {
            server = new DeepstreamServer();
            servers.put(url, server);
        }
        return server;
    }

    synchronized void subscribe(DeepstreamClient client, String eventName, EventListener listener) {
        subscriptions.add(new Subscription(client, eventName, listener));
    }

    synchronized void unsubscribe(DeepstreamClient client, String eventName, EventListener listener) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            Subscription subscription = subscriptions.get(i);
            if (subscription.client == client && subscription.eventName.equals(eventName)
                    && subscription.listener == listener) {
                subscriptions.remove(i);
            }
        }
    }

    synchronized void unsubscribeAll(DeepstreamClient client) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i).client == client) {
                subscriptions.remove(i);
            }
        }
    }

    /**
     * Every subscriber of the event, the emitting client's own included, gets the data on its
     * client's thread, as it would arrive over the wire (objects as Gson JSON trees).
     */
    synchronized void emit(final String eventName, Object data) {
        for (final Subscription subscription : subscriptions) {
            if (subscription.eventName.equals(eventName)) {
                final Object received = overTheWire(data);
                subscription.client.deliver(new Runnable() {
                    @Override
                    public void run() {
                        subscription.listener.onEvent(eventName, received);
                    }
                });
            }
        }
    }

    private static Object overTheWire(Object data) {
        if (data == null || data instanceof String || data instanceof Number || data instanceof Boolean) {
            return data;
        }
        if (data instanceof JsonElement) {
            return ((JsonElement) data).deepCopy();
        }
        if (data instanceof org.json.JSONObject || data instanceof org.json.JSONArray) {
            return JsonParser.parseString(data.toString());
        }
        return new Gson().toJsonTree(data);
    }

    private static class Subscription {
        final DeepstreamClient client;
        final String eventName;
        final EventListener listener;

        Subscription(DeepstreamClient client, String eventName, EventListener listener) {
            this.client = client;
            this.eventName = eventName;
            this.listener = listener;
        }
    }
}

// Stand-in for the deepstream.io Java client (io.deepstream, 2.2.x API), which is not served by
// Maven Central.
package io.deepstream;

/**
 * Subscribes to and emits events through the client's store.
 */
public class EventHandler {
    private final DeepstreamClient client;

    EventHandler(DeepstreamClient client) {
        this.client = client;
    }

    public void subscribe(String eventName, EventListener listener) {
        if (checkOpen("subscribe")) {
            client.server.subscribe(client, eventName, listener);
        }
    }

    public void unsubscribe(String eventName, EventListener listener) {
        client.server.unsubscribe(client, eventName, listener);
    }

    public void emit(String eventName, Object data) {
        if (checkOpen("emit")) {
            client.server.emit(eventName, data);
        }
    }

    private boolean checkOpen(String action) {
        if (client.isClosed()) {
            client.onError(Topic.EVENT, Event.IS_CLOSED, action + " on a closed client");
            return false;
        }
        return true;
    }
}

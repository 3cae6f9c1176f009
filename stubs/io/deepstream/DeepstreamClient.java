// Stand-in for the deepstream.io Java client (io.deepstream, 2.2.x API), which is not served by
// Maven Central. The client talks to the in-memory store of its url (DeepstreamServer) and, like
// the real client, delivers events on a thread of its own.
package io.deepstream;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DeepstreamClient {
    public final RecordHandler record;
    public final EventHandler event;

    final DeepstreamServer server;
    private final ExecutorService deliveryThread;
    private DeepstreamRuntimeErrorHandler runtimeErrorHandler;
    private volatile boolean closed;

    /**
     * A second client of the same url (another party, such as the seat side) shares its store.
     */
    public DeepstreamClient(String url) throws URISyntaxException {
        // The url must parse; a plain host does.
        new URI(url);
        // Nothing connects: the url only keys an in-process store, where the deepstream client
        // opens a connection to that url.
        server = DeepstreamServer.forUrl(url);
        deliveryThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "deepstream-client");
                thread.setDaemon(true);
                return thread;
            }
        });
        record = new RecordHandler(this);
        event = new EventHandler(this);
    }

    public DeepstreamClient setRuntimeErrorHandler(DeepstreamRuntimeErrorHandler handler) {
        runtimeErrorHandler = handler;
        return this;
    }

    /**
     * The in-memory store needs no credentials: an open client is logged in.
     */
    public LoginResult login() {
        if (closed) {
            onError(Topic.CONNECTION, Event.IS_CLOSED, "login on a closed client");
        }
        return new LoginResult(!closed);
    }

    /**
     * Drops this client's event subscriptions and stops its delivery thread.
     */
    public void close() {
        closed = true;
        server.unsubscribeAll(this);
        deliveryThread.shutdown();
    }

    boolean isClosed() {
        return closed;
    }

    void deliver(Runnable runnable) {
        if (!closed) {
            deliveryThread.execute(runnable);
        }
    }

    /**
     * With no handler set, the error is dropped silently in this stub, where the deepstream client
     * throws a DeepstreamException.
     */
    void onError(Topic topic, Event event, String message) {
        DeepstreamRuntimeErrorHandler handler = runtimeErrorHandler;
        if (handler != null) {
            handler.onException(topic, event, message);
        }
    }
}

// Stand-in for the deepstream.io Java client (io.deepstream, 2.2.x API), which is not served by
// Maven Central. It keeps records, lists and events in memory, one store per url, shared by every
// client of that url in this process.
package io.deepstream;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one client per url and keeps it until it is closed.
 */
public class DeepstreamFactory {
    private static DeepstreamFactory instance;
    private final Map<String, DeepstreamClient> clients = new HashMap<String, DeepstreamClient>();

    private DeepstreamFactory() {
    }

    public static synchronized DeepstreamFactory getInstance() {
        if (instance == null) {
            instance = new DeepstreamFactory();
        }
        return instance;
    }

    /**
     * Returns the open client of this url, or a new one when there is none or it was closed.
     */
    public synchronized DeepstreamClient getClient(String url) throws URISyntaxException {
        DeepstreamClient client = clients.get(url);
        if (client == null || client.isClosed()) {
            client = new DeepstreamClient(url);
            clients.put(url, client);
        }
        return client;
    }
}

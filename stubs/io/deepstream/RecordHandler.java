// Stand-in for the deepstream.io Java client (io.deepstream, 2.2.x API), which is not served by
// Maven Central.
package io.deepstream;

/**
 * Hands out handles on the records and lists of the client's store.
 */
public class RecordHandler {
    private final DeepstreamClient client;

    RecordHandler(DeepstreamClient client) {
        this.client = client;
    }

    public Record getRecord(String name) {
        // A new handle on each call, where the deepstream client hands back its cached record of
        // that name.
        return new Record(client.server, name);
    }

    public List getList(String name) {
        return new List(client.server, name);
    }
}

// Stand-in for the deepstream.io Java client (io.deepstream, 2.2.x API), which is not served by
// Maven Central.
package io.deepstream;

import java.util.HashMap;
import java.util.Map;

/**
 * A handle on one record of the store. The record's data stays in the store after discard().
 */
public class Record {
    private final DeepstreamServer server;
    private final String name;
    private boolean discarded;

    Record(DeepstreamServer server, String name) {
        this.server = server;
        this.name = name;
    }

    /**
     * Sets one path of the record; a discarded handle changes nothing.
     */
    public Record set(String path, Object value) {
        if (!discarded) {
            synchronized (server) {
                Map<String, Object> data = server.records.get(name);
                if (data == null) {
                    data = new HashMap<String, Object>();
                    server.records.put(name, data);
                }
                // The path is kept as one flat key, so "a.b" is not nested under "a" as
                // deepstream's path notation would nest it.
                data.put(path, value);
            }
        }
        return this;
    }

    public Record discard() {
        discarded = true;
        return this;
    }
}

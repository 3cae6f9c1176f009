// Stand-in for the deepstream.io Java client (io.deepstream, 2.2.x API), which is not served by
// Maven Central.
package io.deepstream;

import java.util.ArrayList;

/**
 * A handle on one list (an ordered list of record names) of the store.
 */
public class List {
    private final DeepstreamServer server;
    private final String name;

    List(DeepstreamServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public List addEntry(String entry) {
        synchronized (server) {
            entries().add(entry);
        }
        return this;
    }

    /**
     * Removes every occurrence of the entry.
     */
    public List removeEntry(String entry) {
        synchronized (server) {
            while (entries().remove(entry)) {
            }
        }
        return this;
    }

    public String[] getEntries() {
        synchronized (server) {
            return entries().toArray(new String[0]);
        }
    }

    private java.util.List<String> entries() {
        java.util.List<String> entries = server.lists.get(name);
        if (entries == null) {
            entries = new ArrayList<String>();
            server.lists.put(name, entries);
        }
        return entries;
    }
}

// Stand-in for the deepstream.io Java client (io.deepstream, 2.2.x API), which is not served by
// Maven Central.
package io.deepstream;

public interface EventListener {
    /**
     * Called on the client's thread with the event's data.
     */
    void onEvent(String eventName, Object args);
}

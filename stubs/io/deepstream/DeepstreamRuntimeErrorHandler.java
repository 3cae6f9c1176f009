// Stand-in for the deepstream.io Java client (io.deepstream, 2.2.x API), which is not served by
// Maven Central.
package io.deepstream;

public interface DeepstreamRuntimeErrorHandler {
    void onException(Topic topic, Event event, String errorMessage);
}

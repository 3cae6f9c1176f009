// Stand-in for the deepstream.io Java client (io.deepstream, 2.2.x API), which is not served by
// Maven Central.
package io.deepstream;

/**
 * The kind of a runtime error.
 */
public enum Event {
    /**
     * Only the one kind this stub raises; the deepstream client's enum has many more.
     */
    IS_CLOSED
}

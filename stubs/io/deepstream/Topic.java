// Stand-in for the deepstream.io Java client (io.deepstream, 2.2.x API), which is not served by
// Maven Central.
package io.deepstream;

/**
 * The part of the client an error comes from.
 */
public enum Topic {
    /**
     * Only the two topics this stub uses; the deepstream client's enum has more.
     */
    CONNECTION, EVENT
}

// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which is not served by Maven Central.
package com.netease.nimlib.sdk;

/**
 * The pending answer of a request; its callback is called on the main thread.
 */
public interface AbortableFuture<T> {
    /**
     * This stub has no abort(), which the NIM SDK's AbortableFuture offers to cancel a pending
     * request such as a login.
     */
    void setCallback(RequestCallback<T> callback);
}

// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which is not served by Maven Central.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}

// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which is not served by Maven Central.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    /**
     * Registers (or, with register false, removes) an observer of the online status; null is
     * ignored.
     */
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}

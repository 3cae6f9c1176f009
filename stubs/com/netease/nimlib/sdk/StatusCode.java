// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which is not served by Maven Central.
package com.netease.nimlib.sdk;

/**
 * Online status of the logged-in account.
 */
public enum StatusCode {
    UNLOGIN, NET_BROKEN, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN
}

// Stand-in for the NetEase NOS Android upload SDK (com.netease.cloud.nos.android), which is not
// served by Maven Central.
package com.netease.cloud.nos.android.core;

/**
 * The outcome of an upload as handed to its callbacks.
 */
public class CallRet {
    private final int httpCode;
    private final String callbackRetMsg;
    private final Exception exception;

    public CallRet(int httpCode, String callbackRetMsg, Exception exception) {
        this.httpCode = httpCode;
        this.callbackRetMsg = callbackRetMsg;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return httpCode + " " + callbackRetMsg + (exception != null ? " " + exception : "");
    }
}

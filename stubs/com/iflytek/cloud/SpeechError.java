// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), which is not served by Maven Central.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description + "(错误码:" + errorCode + ")");
        this.description = description;
    }

    /**
     * The description, followed by "(错误码:code)" when asked for.
     */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() : description;
    }
}

// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), which is not served by Maven Central.
package com.iflytek.cloud;

/**
 * One answer of IdentityVerifier, a JSON text.
 */
public class IdentityResult {
    private final String resultString;

    public IdentityResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}

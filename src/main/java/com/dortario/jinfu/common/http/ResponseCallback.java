/*
 * Callback pair that receives an untyped response on success or on failure.
 */
package com.dortario.jinfu.common.http;

public interface ResponseCallback {

    void onSuccess(Object response);

    void onError(Object response);

}

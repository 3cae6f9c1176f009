/*
 * Callback that AuthErrorHandler runs on HTTP 401 or API code 10000.
 */
package com.kevin.library.http.retrofit;

public interface AuthErrorListener {
    void onAuthError();
}

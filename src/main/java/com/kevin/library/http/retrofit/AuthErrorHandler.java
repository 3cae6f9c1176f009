/*
 * Holds one static listener for login failures: setting another replaces it, and notifyAuthError
 * does nothing while none is set.
 */
package com.kevin.library.http.retrofit;

/**
 *描述 授权验证错误处理
 */

public class AuthErrorHandler {
    static AuthErrorListener listener = null;

    public static void setAuthErrorListener(AuthErrorListener authErrorListener) {
        listener = authErrorListener;
    }

    public static void notifyAuthError() {
        if (listener != null) {
            listener.onAuthError();
        }
    }
}

/*
 * Handles authentication errors reported by the HTTP layer by logging the user out through
 * AppUtils.
 */
package com.dortario.jinfu.common.http;

import com.kevin.library.http.retrofit.AuthErrorListener;
import com.dortario.jinfu.common.util.AppUtils;

public class DefaultErrorHandler implements AuthErrorListener {

    @Override
    public void onAuthError() {
        AppUtils.logout();
    }

}

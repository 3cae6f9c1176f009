/*
 * Derives values for the app's web pages from the saved login state and the installed version
 * name.
 */
package com.dortario.jinfu.common.util.ui;

import android.content.Context;

import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.PrefHelper;

import java.util.HashMap;

/**
 * What the app's web pages get from the app: cookies naming the logged-in user and a user agent
 * suffix naming the app.
 */
public class RequestParams {

    /**
     * The user id (Integer) and access key (String) as the request headers carry them; empty when
     * nobody is logged in.
     */
    public static HashMap<String, Object> buildCommonParams(Context context) {
        // Returns an empty map, never null, so callers can copy it without checking.
        HashMap<String, Object> cookies = new HashMap<>();
        if (AppUtils.isLoggedIn()) {
            // The preference key names double as the cookie names. If a stored value is missing,
            // -1 or an empty key is sent instead.
            cookies.put(Keys.PrefKeys.userId, PrefHelper.getInt(Keys.PrefKeys.userId, -1));
            cookies.put(Keys.PrefKeys.accessKey, PrefHelper.getString(Keys.PrefKeys.accessKey, ""));
        }
        return cookies;
    }

    /**
     * Appended to the WebView's own user agent as it is, so it starts with a space.
     */
    public static String buildUserAgent(Context context) {
        // Example: for version name 2.1.0, the fixed app token is followed by a space and 2.1.0.
        return " ExceptionFinancial " + AppUtils.getVersionName(context);
    }
}

/*
 * Supplies the key and secret used to sign requests. Each is read from preferences on every call
 * and is never cached. When the stored value is empty or missing, the value bundled in the app's
 * string resources is used instead.
 */
package com.dortario.jinfu.common.http;

import android.text.TextUtils;

import com.kevin.library.util.Logger;
import com.dortario.jinfu.R;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.common.util.Keys.PrefKeys;
import com.dortario.jinfu.common.util.PrefHelper;

public class HttpHelper {

    public static String getAppKey() {
        String appKey = PrefHelper.getString(PrefKeys.accessKey, "");
        if (TextUtils.isEmpty(appKey)) {
            appKey = PCApplication.getAppContext().getString(R.string.appk);
        }
        Logger.log(HttpHelper.class.getSimpleName(), appKey);
        return appKey;
    }

    public static String getAppSecret() {
        String appSecret = PrefHelper.getString(PrefKeys.accessSecret, "");
        if (TextUtils.isEmpty(appSecret)) {
            appSecret = PCApplication.getAppContext().getString(R.string.apps);
        }
        return appSecret;
    }

}

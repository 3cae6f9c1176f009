package com.dortario.jinfu.common.http;

import android.text.TextUtils;

import com.kevin.library.util.Logger;
import com.dortario.jinfu.R;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.common.util.Keys.PrefKeys;
import com.dortario.jinfu.common.util.PrefHelper;

public class HttpHelper {

    public static String getAppKey() {
        String appK = PrefHelper.getString(PrefKeys.accessKey, "");
        if (TextUtils.isEmpty(appK)) {
            appK = PCApplication.getAppContext().getString(R.string.appk);
        }
        Logger.log(HttpHelper.class.getSimpleName(), appK);
        return appK;
    }

    public static String getAppSecret() {
        String s = PrefHelper.getString(PrefKeys.accessSecret, "");
        if (TextUtils.isEmpty(s)) {
            s = PCApplication.getAppContext().getString(R.string.apps);
        }
        return s;
    }

}

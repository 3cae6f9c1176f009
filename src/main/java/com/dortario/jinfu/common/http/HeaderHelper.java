/*
 * Builds the headers sent with every API call. The URL, the current time in milliseconds and the
 * HTTP method are joined into one string, signed with the app secret, and placed together with the
 * app key in the Authorization header. Client, version and device headers follow, plus the stored
 * user id when the user is logged in.
 */
package com.dortario.jinfu.common.http;

import com.kevin.library.util.DeviceInfo;
import com.kevin.library.util.Logger;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.Keys.PrefKeys;
import com.dortario.jinfu.common.util.PrefHelper;
import com.dortario.jinfu.common.util.SignUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class HeaderHelper {

    /**
     * 构建Header头
     */
    public static HashMap<String, String> buildHeaders(String url, String method) {
        HashMap<String, String> headers = new HashMap<>();
        // The same time value goes into the signature and into the Time header, so the two always
        // match.
        long time = System.currentTimeMillis();
        StringBuilder signStr = buildSignString(
                url, String.valueOf(time), method);
        Logger.log(HeaderHelper.class.getSimpleName(), signStr.toString());
        String sign = null;
        try {
            // If signing throws, sign stays null, and formatAuthorization then writes the text
            // null after the colon.
            sign = SignUtils.sign(
                    signStr, HttpHelper.getAppSecret());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        String authorization = formatAuthorization(HttpHelper.getAppKey(), sign);
        headers.put("User-Agent", "android " + DeviceInfo.getOsVersion() + " ExceptionFinancial " + DeviceInfo.getClientVersion());
        headers.put("Authorization", authorization);
        headers.put("Time", String.valueOf(time));
        headers.put("AppVersion", AppUtils.getVersionName(PCApplication.getAppContext()));
        headers.put("deviceid", DeviceInfo.getDeviceId());
        if (AppUtils.isLoggedIn()) {
            int userId = PrefHelper.getInt(PrefKeys.userId, -1);
            // -1 is the default when no id is stored, and in that case the header is left out.
            if (userId != -1) {
                headers.put("X-LX-UserId", String.valueOf(userId));
            }
        }
        return headers;
    }

    static StringBuilder buildSignString(String applicationURI,
                                         String timeString, String method) {
        StringBuilder signStr = new StringBuilder(applicationURI);
        // For example, "/app/user", "1000" and "GET" give "/app/user\n1000\nGET".
        signStr.append("\n").append(timeString).append("\n").append(method);
        return signStr;
    }

    static String formatAuthorization(String appkey, String sign) {
        // For example, key K and sign S give "APPAUTH K:S".
        return String.format("APPAUTH %s:%s", appkey, sign);
    }
}

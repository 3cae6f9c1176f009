/*
 * Replaces the WebView cookies stored for one URL with the given map: existing cookies for that
 * URL are expired, each map entry is written, and the store is persisted with the mechanism the
 * running API level supports. Any exception, including one from a null map, is logged and
 * swallowed, so callers get no failure signal.
 */
package com.kevin.library.web;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.kevin.library.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 对Webview完成同步cookie方法
 */
public class CookieSyncUtils {

    /**
     * 同步Cookie
     *
     * @param context 上下文
     * @param url     要同步cookie的域名或地址
     * @param cookies 要写入的cookie键值
     */
    public static void syncCookie(Context context, String url, HashMap<String, Object> cookies) {
        try {
            // Older API levels need the sync manager created before cookies are written through
            // CookieManager.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // 得到现在的cookie，只让这个站点的过期，其它站点的不动
            String oldCookie = cookieManager.getCookie(url);
            if (oldCookie != null) {
                Logger.debug("Nat: webView.syncCookieOutter.oldCookie",oldCookie);
                // For an old value "a=1; b=2" the names a and b are taken and each rewritten as an
                // empty cookie with a 1970 expiry, which removes it.
                for (String old : oldCookie.split(";")) {
                    cookieManager.setCookie(url, old.split("=")[0].trim() + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                }
            }

            for (Map.Entry<String, Object> entry : cookies.entrySet()) {
                StringBuilder sbCookie = new StringBuilder();
                if (entry.getValue() instanceof Integer) {
                    // Each entry is written as key=String.valueOf(value), so key uid with value 42
                    // gives "uid=42".
                    sbCookie.append(entry.getKey()).append("=").append(String.valueOf(entry.getValue()));
                } else {
                    sbCookie.append(entry.getKey()).append("=").append(String.valueOf(entry.getValue()));
                }
                String cookieValue = sbCookie.toString();
                cookieManager.setCookie(url, cookieValue);
                Logger.debug("coodies str:" + sbCookie.toString());
            }
            // flush exists from Lollipop; earlier versions persist through CookieSyncManager.sync.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(context.getApplicationContext());
                CookieSyncManager.getInstance().sync();
            }
            String newCookie = cookieManager.getCookie(url);
            if (newCookie != null) {
                Logger.debug("Nat: webView.syncCookie.newCookie",newCookie);
            }
        } catch (Exception e) {
            Logger.error("Nat: webView.syncCookie failed",e.toString());
        }
    }
}

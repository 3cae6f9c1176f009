/*
 * Cuts a URL down to its scheme and host, dropping the port, path and query.
 */
package com.kevin.library.util;

import android.net.Uri;

/**
 * 地址工具
 */
public class UrlUtil {

    /**
     * scheme://host of the url, for example http://127.0.0.1:18080/app/x gives http://127.0.0.1;
     * the url itself when it has no host.
     */
    public static String getDomain(String url) {
        Uri uri = Uri.parse(url);
        // A relative or malformed string has no host and is returned unchanged.
        if (uri.getHost() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getHost();
    }
}

/*
 * Holds one static header map shared by every caller.
 */
package com.kevin.library.http.retrofit;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有请求共用的header。应用按请求传header，这里为空
 */
public class HeaderManager {
    private static final Map<String, String> headers = new HashMap<>();

    /**
     * Returns the map itself, so a change made by one caller is seen by all.
     */
    public static Map<String, String> getHeaders() {
        return headers;
    }
}

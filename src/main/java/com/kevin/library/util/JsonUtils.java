/*
 * Thin wrappers over one shared Gson instance, which is thread-safe, so all callers can use it.
 * The Type overload is for generic types such as lists.
 */
package com.kevin.library.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json工具，基于Gson
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}

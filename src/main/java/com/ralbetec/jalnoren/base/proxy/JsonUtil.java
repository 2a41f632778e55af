/*
 * Static JSON conversion through one shared Gson instance.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.google.gson.Gson;

/**
 * JSON through Gson.
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}

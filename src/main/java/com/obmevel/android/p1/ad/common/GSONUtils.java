package com.obmevel.android.p1.ad.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson helpers of the ad layer.
 */
public class GSONUtils {
    private static final Gson GSON = new Gson();

    /**
     * For log lines: never throws. An object Gson cannot write (such as an SDK object with cyclic
     * fields) gives its toString() instead.
     */
    public static String toJsonSafe(Object obj) {
        try {
            return GSON.toJson(obj);
        } catch (Throwable e) {
            return String.valueOf(obj);
        }
    }

    /**
     * Throws Gson's JsonSyntaxException on malformed text and returns null for empty text.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}

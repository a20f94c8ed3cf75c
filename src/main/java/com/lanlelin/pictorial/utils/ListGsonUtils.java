package com.lanlelin.pictorial.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Margin;
import com.lanlelin.pictorial.http.img.Wallpaper;
import com.yandex.pictorial.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson conversions for the beans and lists the app stores as JSON text (database columns,
 * preferences, bundled asset lists). The list parsers never return null: text that is empty or
 * does not parse gives an empty list.
 */
public class ListGsonUtils {
    private static final String TAG = "ListGsonUtils";
    private static final Gson GSON = new Gson();

    public static <T> T fromJson2(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson2(Object bean, Class<?> cls) {
        return GSON.toJson(bean, cls);
    }

    public static <T> T fromJsonElement(JsonElement element, Class<T> cls) {
        return GSON.fromJson(element, cls);
    }

    public static List<Img> parseImgList(String json) {
        return parseList(json, new TypeToken<ArrayList<Img>>() { }.getType());
    }

    public static ArrayList<Margin> parseMarginList(String json) {
        return parseList(json, new TypeToken<ArrayList<Margin>>() { }.getType());
    }

    public static String toMarginJson(List<Margin> margins) {
        return GSON.toJson(margins);
    }

    public static List<Wallpaper> parseWallpaperList(String json) {
        return parseList(json, new TypeToken<ArrayList<Wallpaper>>() { }.getType());
    }

    public static String toWallpaperJson(List<Wallpaper> wallpapers) {
        return GSON.toJson(wallpapers);
    }

    private static <T> ArrayList<T> parseList(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        try {
            ArrayList<T> list = GSON.fromJson(json, type);
            return list != null ? list : new ArrayList<>();
        } catch (Throwable t) {
            Logger.error(TAG, "parseList failed", t);
            return new ArrayList<>();
        }
    }
}

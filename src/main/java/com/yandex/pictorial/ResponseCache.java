/*
 * Stores one WidgetResp as a JSON string under a fixed key in the private widget_cache
 * preferences, using Gson in both directions. readWidget returns null both when nothing has been
 * stored and when the stored text does not parse. writeWidget overwrites the previous entry.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlelin.pictorial.http.img.WidgetResp;
import com.google.gson.Gson;

/**
 * 卡片缓存--以json字符串保存
 */
public class ResponseCache {
    public final SharedPreferences preferences;
    public final Gson gson = new Gson();

    public ResponseCache(Context context) {
        // The application context is used so that the cache does not hold on to the Context that
        // was passed in.
        preferences = context.getApplicationContext().getSharedPreferences("widget_cache", Context.MODE_PRIVATE);
    }

    public WidgetResp readWidget() {
        String widgetRespJson = preferences.getString("widget_resp_json", null);
        if(widgetRespJson == null)  return null;
        try {
            return gson.fromJson(widgetRespJson, WidgetResp.class);
        } catch (Exception e) {
            // Malformed or incompatible JSON reads the same as an empty cache.
            return null;
        }
    }

    public void writeWidget(WidgetResp widgetResp) {
        // null is ignored, so the earlier cached response stays; this method cannot clear the
        // cache.
        if(widgetResp == null) return;
        String widgetRespJson = gson.toJson(widgetResp);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString("widget_resp_json", widgetRespJson).apply();
    }
}

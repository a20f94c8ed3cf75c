package com.yandex.pictorial;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the launcher widget's style config (remote config "app_widget_data_config") for
 * StyleRotationManager. Keys are PrefetchConfig's fields, all optional:
 * {"enabled":true, "limit":-1, "weights":[{"style":1,"weight":50}, ...], "timeoutMillis":30000,
 * "lastUpdated":0, "expiryMillis":172800000}. Missing keys keep PrefetchConfig's defaults.
 */
public class ConfigParser {
    private static final String TAG = "ConfigParser";

    /**
     * Null when json is empty or not a JSON object.
     */
    public PrefetchConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            PrefetchConfig config = new PrefetchConfig();
            config.enabled = object.optBoolean("enabled", config.enabled);
            config.limit = object.optInt("limit", config.limit);
            config.timeoutMillis = object.optLong("timeoutMillis", config.timeoutMillis);
            config.lastUpdated = object.optLong("lastUpdated", config.lastUpdated);
            config.expiryMillis = object.optLong("expiryMillis", config.expiryMillis);
            JSONArray weights = object.optJSONArray("weights");
            if (weights != null) {
                for (int i = 0; i < weights.length(); i++) {
                    JSONObject item = weights.optJSONObject(i);
                    if (item != null && item.has("style")) {
                        config.weights.add(new IntPair(item.optInt("style"), item.optInt("weight", 0)));
                    }
                }
            }
            return config;
        } catch (Throwable t) {
            Logger.w(TAG, "parse failed: " + t);
            return null;
        }
    }
}

package com.obmevel.android.p1.ad.slot;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.common.SPUtils;
import com.obmevel.android.p1.ad.model.MediaSlot;
import com.obmevel.android.p1.common.log.LOG;

import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the media slot config per media key and channel. loadLocal reads it from the app's assets
 * and keeps it in memory and in SPUtils, so that a later init without an assets file still finds
 * the last config.
 */
public class SlotManager implements Closeable {
    private static final String TAG = "SlotManager";
    private static final String KEY_PREFIX = "media_slot:";

    private final Map<String, MediaSlot> mSlots = new HashMap<>();

    private static String keyOf(String mediaKey, String channel) {
        return KEY_PREFIX + mediaKey + ":" + channel;
    }

    /**
     * Accepts a bare MediaSlot or one wrapped as the "data" of a DataResult. A config without a
     * "slots" list counts as no config and gives null.
     */
    private static MediaSlot parse(String json) {
        JsonElement root = JsonParser.parseString(json);
        if (root.isJsonObject()) {
            JsonObject object = root.getAsJsonObject();
            if (!object.has("slots") && object.has("data") && object.get("data").isJsonObject()) {
                root = object.get("data");
            }
        }
        MediaSlot slot = GSONUtils.fromJson(root.toString(), MediaSlot.class);
        return (slot != null && slot.slots != null) ? slot : null;
    }

    /**
     * Reads assets/assetsFile. A missing or malformed file is logged and leaves the current config
     * as it is.
     */
    public void loadLocal(Context context, String mediaKey, String channel, String assetsFile) {
        String json;
        try (InputStream in = context.getAssets().open(assetsFile);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                text.append(buffer, 0, n);
            }
            json = text.toString();
        } catch (Throwable e) {
            LOG.w(TAG, "no media slot file in assets: " + assetsFile + ", e=" + e);
            return;
        }
        MediaSlot slot;
        try {
            slot = parse(json);
        } catch (Throwable e) {
            LOG.e(TAG, "bad media slot file: " + assetsFile + ", e=" + e, e);
            return;
        }
        if (slot == null) {
            LOG.w(TAG, "media slot file has no slots: " + assetsFile);
            return;
        }
        String key = keyOf(mediaKey, channel);
        synchronized (mSlots) {
            mSlots.put(key, slot);
        }
        SPUtils.put(context, key, json);
        LOG.i(TAG, "media slot loaded: " + assetsFile + ", slots=" + slot.slots.size());
    }

    /**
     * The config for this media key and channel, from memory or else from SPUtils; null when none
     * was ever loaded.
     */
    public MediaSlot getMediaSlot(Context context, String mediaKey, String channel) {
        String key = keyOf(mediaKey, channel);
        synchronized (mSlots) {
            MediaSlot slot = mSlots.get(key);
            if (slot != null) {
                return slot;
            }
        }
        String json = (String) SPUtils.get(context, key, "");
        if (json.isEmpty()) {
            return null;
        }
        try {
            MediaSlot slot = parse(json);
            if (slot != null) {
                synchronized (mSlots) {
                    mSlots.put(key, slot);
                }
            }
            return slot;
        } catch (Throwable e) {
            LOG.e(TAG, "bad stored media slot, e=" + e, e);
            return null;
        }
    }

    /**
     * Drops the in-memory configs. The stored copies stay.
     */
    @Override
    public void close() {
        synchronized (mSlots) {
            mSlots.clear();
        }
    }
}

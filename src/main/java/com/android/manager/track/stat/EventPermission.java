/*
 * Decides, per event name, which upload channels may be used: 0 none, 1 owner, 2 the log-collector
 * pipeline, 3 both. init() schedules syncData on a background task. The task loads cached values
 * from preferences, then, if the sync interval has elapsed, posts a gzipped JSON body to the
 * config endpoint and parses a PermissionResp. A successful reply is merged into the in-memory map
 * and persisted, together with the interval, the default value and the sync time. canEvent reads
 * the map, lazily filling it from preferences, and falls back to defaults for unknown events.
 */
package com.android.manager.track.stat;

import android.text.TextUtils;

import com.android.manager.track.bean.ClientConfig;
import com.android.manager.track.bean.ConfigKv;
import com.android.manager.track.bean.PermissionResp;
import com.android.manager.track.utils.DeviceUtil;
import com.android.manager.track.utils.OkHttpClientUtil;
import com.android.manager.track.utils.SystemUtils;
import com.lanlelin.pictorial.PictorialApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yandex.pictorial.AdvertisingIdUtil;
import com.yandex.laz.AppContextHolder;
import com.yandex.pictorial.Tasks;
import com.yandex.pictorial.GzipUtils;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.NetworkUtils2;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.PrefUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于事件上传权限控制
 */
public class EventPermission {

    private static final String TAG = "EventPermission";

    /**
     * This base body is built once and reused for every config request. If building throws, it
     * stays null and the next request tries again.
     */
    private JsonObject mBodyBase;

    /**
     * The map is synchronized because the background sync writes it while canEvent reads it from
     * callers' threads. Entries are only added or overwritten, never removed.
     */
    private final Map<String, Integer> map = Collections.synchronizedMap(new HashMap<>());
    /**
     * This flag blocks overlapping syncs. It is set before scheduling and cleared in the task's
     * finally block, so a failed sync still allows the next one.
     */
    private boolean isRunning = false;

    public static final int ALL_NOT_CAN = 0;
    // owner 可以
    public static final int OWNER_CAN = 1;
    // 阿里管道可以
    public static final int ALI_CAN = 2;
    // owner 和 阿里都可以
    public static final int ALL_CAN = 3;

    /**
     * Returns the default_value from the last successful sync, or ALL_CAN (3) before any sync has
     * been saved.
     */
    private int getDefaultValue() {
        return PictorialPrefs.getIntPref(AppContextHolder.getAppContext(), "event_permission_default_value", ALL_CAN);
    }

    /**
     * When absent from the map, these five events default to ALI_CAN (2) whatever the stored
     * global default is.
     */
    private int getDefaultValue(String eventName) {
        if ("image_show".equals(eventName) || "widget_request".equals(eventName) || "PUSH_REQUEST".equals(eventName) || "PUSH_REQUEST_FAILED".equals(eventName) || "PUSH_MAX_LIMITS".equals(eventName)) {
            return ALI_CAN;
        } else {
            return getDefaultValue();
        }
    }

    private EventPermission() {
    }

    /**
     * Uses the holder idiom: the instance is created when Inner is first touched, and JVM class
     * initialization guarantees a single instance.
     */
    public static EventPermission get() {
        return Inner.mEventPermission;
    }

    public static class Inner {
        final static EventPermission mEventPermission = new EventPermission();
    }

    public void init() {
        syncData();
    }

    private JsonObject getBaseBody() {
        JsonObject baseBody = mBodyBase;
        if (baseBody != null) {
            return baseBody;
        }
        try {
            JsonObject bodyObj = new JsonObject();
            bodyObj.addProperty("mediakey", PictorialApp.getAdAppId(AppContextHolder.getAppContext()));
            bodyObj.addProperty("channel", PictorialApp.resolveChannel(AppContextHolder.getAppContext()));
            bodyObj.addProperty("encoding", "gzip|base64");
            bodyObj.addProperty("client_id", PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext()));
            bodyObj.addProperty("dev_brand", "" + SystemUtils.getBrand());
            bodyObj.addProperty("dev_model", "" + SystemUtils.getModel());
            bodyObj.addProperty("dev_id", AdvertisingIdUtil.getAdvertisingId(AppContextHolder.getAppContext()));
            bodyObj.addProperty("os_version", "" + SystemUtils.getOSRelease());
            bodyObj.addProperty("os_api", "" + SystemUtils.getOSApiInt());
            bodyObj.addProperty("os_display", SystemUtils.getBuildId());
            bodyObj.addProperty("app_bundle", "" + DeviceUtil.getPkgName(AppContextHolder.getAppContext()));
            mBodyBase = bodyObj;

            return bodyObj;
        } catch (Throwable error) {
            Logger.error(TAG, "getBaseBody error", error);
        }
        return null;
    }

    /**
     * The gzip headers match getPermissionResp, which compresses the request body and decodes the
     * response through GzipUtils.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // 接收的时候解压
        headers.put("Accept-Encoding", "gzip");
        // 发送的时候压缩
        headers.put("Content-Encoding", "gzip");

        return headers;
    }

    /**
     * Throws when offline, so post() logs the error and saves nothing. The last sync time stays
     * unchanged, and the next syncData tries again.
     */
    private PermissionResp getPermissionResp() throws Exception {
        if (!NetworkUtils2.isNetworkConnected(AppContextHolder.getAppContext())) {
            throw new Exception("network is not connected~");
        }
        String url = getUrl();
        Map<String, String> headers = getHeaders();
        String bodyText = new Gson().toJson(getBaseBody());
        Logger.d(TAG, "post start url:" + url + "\r\n body:" + bodyText);

        // gzip
        byte[] bodyBytes = bodyText.getBytes(StandardCharsets.UTF_8);
        byte[] compressBytes = GzipUtils.gzipCompress(bodyBytes);

        byte[] respBytes = OkHttpClientUtil.post(url, headers, compressBytes);
        // gunzip
        byte[] decompressBytes = GzipUtils.decompressOrPassthrough(respBytes);
        String response = new String(decompressBytes, StandardCharsets.UTF_8);
        Logger.d(TAG, "post finish resp:" + response);
        // Gson returns null for an empty response, and post() checks for that.
        return new Gson().fromJson(response, PermissionResp.class);
    }

    /**
     * The millisecond timestamp makes each request URL distinct, and the device uuid identifies
     * the client.
     */
    private String getUrl() {
        return "https://config.example/da/api/conf/v1?t=" + System.currentTimeMillis() + "&uuid="
                + PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext());
    }

    /**
     * Sync is due once the elapsed time reaches the interval, which defaults to 86,400,000 ms (24
     * h) until the server sends periods. With no stored time, lastSyncTime is 0, so the first run
     * always syncs. Math.abs makes a clock set backwards count as elapsed time too.
     */
    private boolean isSync() {
        long lastSyncTime = PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "event_permission_last_sync_time", 0);
        long syncInterval = PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "event_permission_sync_interval", 1000 * 60 * 60 * 24L);
        long distance = Math.abs(System.currentTimeMillis() - lastSyncTime);
        if (distance < syncInterval) {
            Logger.d(TAG, "isSync false, distance:" + distance + " syncInterval:" + syncInterval);
        }
        return distance >= syncInterval;
    }

    private void syncData() {
        Logger.d(TAG, "syncData");
        if (isRunning) {
            Logger.i(TAG, "syncData is running");
            return;
        }
        isRunning = true;
        Tasks.scheduleNow(() -> {
            try {
                // Cached values are loaded before the network check, so canEvent has data even
                // when no fetch happens.
                loadFromPreferences();
                if (isSync()) {
                    post();
                }
            } catch (Throwable exception) {
                Logger.error(TAG, "syncData", exception);
            } finally {
                isRunning = false;
            }
        });
    }

    private void post() {
        try {
            PermissionResp permissionResp = getPermissionResp();
            // Any failure here returns before saveToPreferences. Because the sync time is not
            // stamped, a later syncData fetches again.
            if (permissionResp == null || permissionResp.code != 0 || permissionResp.data == null) {
                Logger.w(TAG, "post error ");
                return;
            }
            // The new list is merged into the map, not swapped in, so events missing from the new
            // list keep their old values in memory.
            updateInMemoryCache(permissionResp.data.list);
            saveToPreferences(permissionResp.data.list, permissionResp.data.periods, permissionResp.data.default_value);
        } catch (Exception e) {
            Logger.error(TAG, "post exception" + e.getMessage(), e);
        }
    }

    private void updateInMemoryCache(List<ConfigKv> list) {
        if (list != null && !list.isEmpty()) {
            for (ConfigKv item : list) {
                map.put(item.k, item.value);
            }
        } else {
            Logger.w(TAG, "updateInMemoryCache list is empty");
        }
    }

    /**
     * Each item is stored as "k:::v|||". For example, [{image_show,2},{crash,0}] becomes
     * "image_show:::2|||crash:::0|||". An empty or null list keeps the previously stored string,
     * and periods ≤ 0 keeps the old interval. The sync time and default value are always written.
     * A default_value missing from the JSON arrives as 0 (ALL_NOT_CAN).
     */
    private void saveToPreferences(List<ConfigKv> list, long periods, int defaultValue) {
        if (list != null && !list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (ConfigKv item : list) {
                sb.append(item.k).append(":::").append(item.value).append("|||");
            }
            PrefUtils.putString(AppContextHolder.getAppContext(), "event_config_data", sb.toString());
        }
        if (periods > 0) {
            PictorialPrefs.putLongPref(AppContextHolder.getAppContext(), "event_permission_sync_interval", periods);
        }
        PictorialPrefs.putLongPref(AppContextHolder.getAppContext(), "event_permission_last_sync_time", System.currentTimeMillis());
        PictorialPrefs.putIntPref(AppContextHolder.getAppContext(), "event_permission_default_value", defaultValue);
    }

    private void loadFromPreferences() {
        String configText = PrefUtils.getString2(AppContextHolder.getAppContext(), "event_config_data", "");
        if (TextUtils.isEmpty(configText)) {
            return;
        }
        // split takes a regex, so the pipes are escaped. The trailing "|||" yields only an empty
        // tail, which split discards.
        String[] items = configText.split("\\|\\|\\|");
        for (String item : items) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            String[] split = item.split(":::");
            // An entry is skipped unless it has exactly one ":::" with both sides non-empty. A
            // non-numeric value makes Integer.valueOf throw, which ends the loop and leaves the
            // later entries unloaded.
            if (split.length != 2 || TextUtils.isEmpty(split[0]) || TextUtils.isEmpty(split[1])) {
                continue;
            }
            map.put(split[0], Integer.valueOf(split[1]));
        }
    }

    /**
     * 返回事件上传权限
     */
    public int canEvent(String eventName) {
        // This lazy load covers calls made before init's task has run. While the map stays empty,
        // every call re-reads preferences.
        if (map.isEmpty()) {
            loadFromPreferences();
        }
        // An empty name uses the global default, not the five-event special case.
        if (TextUtils.isEmpty(eventName)) {
            return getDefaultValue();
        }
        Integer value = map.get(eventName);
        // For example, an absent "image_show" returns 2, while an absent "foo" returns the stored
        // default, or 3 if none is stored.
        if (value == null) {
            return getDefaultValue(eventName);
        }
        return value;
    }

}

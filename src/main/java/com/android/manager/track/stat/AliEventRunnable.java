/*
 * Uploads one analytics event, or one crash report, as JSON to a log-collector endpoint on a
 * background thread. run() first checks user agreement, then connectivity, then the
 * EventPermission value for the event id, and stops silently if any check fails. buildHeader then
 * gathers device, app and settings state into a string map, with the caller's parameters embedded
 * as a JSON string. submit wraps that map in a "__logs__" array and posts it. The target log store
 * depends on whether a throwable is present or the event is "UserActivity". Every failure is
 * logged and dropped, with no retry.
 */
package com.android.manager.track.stat;

import android.content.Context;
import android.util.Log;

import com.android.manager.track.utils.DeviceUtil;
import com.android.manager.track.utils.LOG;
import com.android.manager.track.utils.NetworkUtils;
import com.android.manager.track.utils.OkHttpClientUtil;
import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.android.manager.track.utils.StringUtils;
import com.android.manager.track.utils.SystemUtils;
import com.android.manager.track.utils.ThrowableUtils;
import com.lanlelin.pictorial.PictorialApp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yandex.pictorial.AdvertisingIdUtil;
import com.yandex.laz.AppContextHolder;
import com.yandex.pictorial.NotificationPermissionUtil;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class AliEventRunnable implements Runnable {

    private static final String TAG = "AliEventRunnable";
    private Context mContext;
    /**
     * These are the caller's event parameters, serialized with Gson into the "event_info" field.
     * The crash constructor sets an empty map, so crash uploads carry "{}".
     */
    private Map<String, String> mMap;
    /**
     * This field is non-null only for the crash constructor. It selects the crash log store and
     * adds the "throwable" stack-trace field.
     */
    private Throwable mThrowable;
    private String mEventID;

    public AliEventRunnable(Context context, Map<String, String> params, String eventID) {
        this.mContext = context;
        this.mEventID = eventID;
        this.mMap = params;
    }

    /**
     * The event id is fixed to "crash", so the crash upload is also gated by the permission entry
     * for "crash".
     */
    public AliEventRunnable(Context context, Throwable throwable) {
        mContext = context;
        mEventID = "crash";
        mMap = new HashMap<>();
        mThrowable = throwable;
    }

    @Override
    public void run() {
        try {
            // The consent check runs before anything else, so nothing is collected or sent without
            // agreement.
            boolean userStats = PictorialPrefs.isUserAgreed(mContext, PictorialPrefs.isNotFactoryVersionGlobal());

            if (!userStats) {
                LOG.d(TAG, "user agreement not allowed");
                return;
            }
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                LOG.d(TAG, "network is not allowed");
                return;
            }

            // 事件没有被禁止，就允许上传
            boolean isCanTrack;
            // Only ALI_CAN (2) or ALL_CAN (3) allow this channel. For example, a configured value
            // of 1 (OWNER_CAN), 0, or any other number drops the event.
            int eventPermission = EventPermission.get().canEvent(mEventID);
            if (eventPermission == EventPermission.ALI_CAN || eventPermission == EventPermission.ALL_CAN) {
                isCanTrack = true;
            } else {
                Log.d("[SmartWall]", "AliEventRunnable trackData event can't support, mEventID:" + mEventID);
                isCanTrack = false;
            }

            if (!isCanTrack) {
                return;
            }
            Map<String, String> data = buildHeader(mContext, mEventID, new Gson().toJson(mMap));
            submit(data);
        } catch (Throwable error) {
            LOG.w(TAG, "run exception");
        }
    }

    /**
     * Builds a flat string map of the event plus device and app state. "" + x turns a null into
     * the text "null". One try block covers all the puts, so if any getter throws, the later keys
     * (including "time") are missing. The partial map is still returned and submitted.
     */
    private Map<String, String> buildHeader(Context context, String eventId, String eventInfo) {
        Map<String, String> map = new HashMap<>();
        // The timestamp is taken at the start, before the slow getters run, and is formatted into
        // "time" at the end.
        long time = System.currentTimeMillis();

        try {
            map.put("event", eventId);
            map.put("c", "" + TrackService.mChannel);
            map.put("md", "" + TrackService.mMediakey);
            map.put("b", "" + SystemUtils.getBrand());
            map.put("m", "" + SystemUtils.getModel());
            map.put("display", "" + SystemUtils.getOSBuildDisplay());
            map.put("product", "" + SystemUtils.getProductName());
            map.put("deviceName", "" + SystemUtils.getDevice());
            map.put("manufacturer", "" + SystemUtils.getManufacturer());
            map.put("av", "" + SystemUtils.getOSRelease());
            map.put("as", "" + SystemUtils.getOSApiInt());
            map.put("ai", "" + SystemUtils.getOSBuildIncremental());
            map.put("vc", "" + SystemUtils.getSelfVersionCode(context));
            map.put("vn", "" + SystemUtils.getSelfVersionName(context));
            map.put("pkg", "" + DeviceUtil.getPkgName(mContext));
            map.put("uuid", "" + PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext()));
            map.put("bid", SystemUtils.getBuildId());
            map.put("dev", "0");
            map.put("bt", SystemUtils.getBuildType());
            map.put("dt", PropertyUtil.getCharacteristics());
            map.put("tm", String.valueOf(SystemUtils.isTestModel()));
            map.put("pw", String.valueOf(PropertyUtil.isProDebug() ? 1 : 0));
            map.put("go", PropertyUtil.isAndroidGoDevice() ? "1" : "0");
            // The same advertising ID is sent under both "gaid" and "adid".
            map.put("gaid", AdvertisingIdUtil.getAdvertisingId(mContext));
            map.put("adid", AdvertisingIdUtil.getAdvertisingId(mContext));
            map.put("maid", PictorialPrefs.getMaId(mContext));
            map.put("language", AppContextHolder.getLanguage(mContext));
            map.put("patchVer", PictorialApp.getPatchVersion(AppContextHolder.getAppContext()));

            map.put("lockscreen_setting_state", String.valueOf(PictorialPrefs.isPictorialSwitchOn(AppContextHolder.getAppContext(), true)));
            map.put("lockscreen_setting_carousel_state", String.valueOf(PictorialPrefs.isPictorialCarouselEnabled(AppContextHolder.getAppContext(), true)));
            map.put("lockscreen_widget_switch_state", String.valueOf(PictorialPrefs.isPictorialWidgetEnabled(AppContextHolder.getAppContext(), true)));
            map.put("auto_update", String.valueOf(PictorialPrefs.isMobileAutoUpdateEnabled(AppContextHolder.getAppContext(), false)));
            map.put("CAROUSEL_MODE", String.valueOf(PictorialPrefs.getCarouselWay(AppContextHolder.getAppContext(), 1)));
            map.put("notifyPermission", NotificationPermissionUtil.areNotificationsAllowed(AppContextHolder.getAppContext()) ? "1" : "0");
            map.put("pushSwitch", RemoteConfig.getInstance().isPushSwitch(AppContextHolder.getAppContext()) ? "1" : "0");
            if (mThrowable != null) {
                map.put("throwable", ThrowableUtils.getFullStackTrace(mThrowable));
            }
            if (eventInfo != null) {
                map.put("event_info", eventInfo);
            }
            map.put("time", StringUtils.getTimeString(time));
        } catch (Throwable exception) {
        }
        return map;
    }

    /**
     * Builds the JSON body and the log API headers, then posts to the store URL. The response is
     * only logged, and failures are caught here rather than thrown.
     */
    public void submit(Map<String, String> data) {
        try {
            String jsonBody = buildJsonBody(data);

            Map<String, String> headers = new HashMap<>();
            headers.put("x-log-apiversion", "0.6.0");
            // The raw-size header is jsonBody.length(), the character count of the uncompressed
            // string.
            headers.put("x-log-bodyrawsize", jsonBody.length() + "");

            String url = getServerUrl();

            String response = OkHttpClientUtil.post(url, headers, jsonBody);

            LOG.d(TAG, "[" + "eventId:" + mEventID + "]" + " report done: " + "url=" + url + ", json=" + jsonBody + ", response=" + response);
        } catch (Throwable t) {
            LOG.w(TAG, " " + "eventId:" + mEventID + " report failed: t=" + t);
        }
    }


    /**
     * Produces an https address of the form host/logstores/<store name>/track, using
     * AliyunConstants.HOST and getStoreName().
     */
    private String getServerUrl() {
        String scheme = "https";
        return String.format("%s://%s/logstores/%s/track", scheme, AliyunConstants.HOST, getStoreName());
    }

    /**
     * Precedence: a present throwable picks the crash store even if the event id were
     * "UserActivity". "UserActivity" picks the DAU store. Every other event goes to the BS store.
     */
    private String getStoreName() {
        String storeName = AliyunConstants.LOG_STORE_POWER_BS;
        if (mThrowable != null) {
            storeName = AliyunConstants.LOG_STORE_POWER_CRASH;
        } else if ("UserActivity".equals(mEventID)) {
            storeName = AliyunConstants.LOG_STORE_POWER_DAU;
        }
        return storeName;
    }

    /**
     * Puts each map entry in as a string property, then wraps it as the single element of
     * "__logs__". For example, {event=x, time=t} becomes {"__logs__":[{"event":"x","time":"t"}]},
     * so each request carries exactly one log.
     */
    private String buildJsonBody(Map<String, String> data) {
        JsonObject bodyObj = new JsonObject();
        data.forEach(bodyObj::addProperty);
        JsonArray logsArr = new JsonArray();
        logsArr.add(bodyObj);
        JsonObject root = new JsonObject();
        root.add("__logs__", logsArr);
        return root.toString();
    }


}

/*
 * Sends one tracking event from a background task. run() first checks that the user has agreed,
 * that a network is connected and that EventPermission returns 1 or 3 for the event id, and only
 * then builds the payload and posts it. getUploadJson() fills an UpLoadData with device, app and
 * settings values and attaches the event map. upLoad() gzips and Base64-encodes that JSON under
 * the event id and wraps it in a copy of TrackService's shared base body. Any failure along the
 * way is logged and the event is dropped.
 */
package com.android.manager.track.stat;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.android.manager.track.bean.UpLoadData;
import com.android.manager.track.utils.DeviceUtil;
import com.android.manager.track.utils.LOG;
import com.android.manager.track.utils.NetworkUtils;
import com.android.manager.track.utils.OkHttpClientUtil;
import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.android.manager.track.utils.SystemUtils;
import com.lanlelin.pictorial.PictorialApp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.AdvertisingIdUtil;
import com.yandex.laz.AppContextHolder;
import com.yandex.pictorial.AppContextHolder2;
import com.yandex.pictorial.NotificationPermissionUtil;
import com.yandex.pictorial.RemoteConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class EventRunnable implements Runnable {
    private static final String TAG = "EventRunnable";

    private String mEventID;
    private Context mContext;
    /**
     * Event attributes for this event; when null the payload carries no list.
     */
    private Map<String, String> mMap;

    /**
     * Built lazily by getUploadJson and kept on this instance, so the device and settings lookups
     * run at most once per runnable.
     */
    private UpLoadData upLoadData = null;

    public EventRunnable(Map<String, String> map, String eventID, Context context) {
        mContext = context;
        mEventID = eventID;
        mMap = map;
    }

    /**
     * Returns the GZIP bytes of str in the given charset, or null for null or empty input. Closing
     * the gzip stream writes the GZIP trailer, so it must happen before toByteArray(). If the
     * write throws, the trace is printed and whatever bytes were already produced are returned.
     */
    private static byte[] compress(String str, String encoding) {
        if (str == null || str.isEmpty()) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(encoding));
            gzip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Returns UpLoadData serialized by Gson, or an empty string if serialization throws.
     */
    private String getUploadJson() {
        if (upLoadData == null) {
            upLoadData = new UpLoadData();

            upLoadData.netType = NetworkUtils.getNetworkType(mContext);

            upLoadData.uuid = PictorialPrefs.getDeviceUuid(AppContextHolder2.getAppContext());
            upLoadData.bid = SystemUtils.getBuildId();
            // The dev field is always the fixed string "0" here.
            upLoadData.dev = String.valueOf(0);
            upLoadData.bt = SystemUtils.getBuildType();
            upLoadData.tm = String.valueOf(SystemUtils.isTestModel());
            // Stored as "1" when PropertyUtil.isProDebug() is true and "0" otherwise.
            upLoadData.pw = String.valueOf(PropertyUtil.isProDebug() ? 1 : 0);

            // Channel and media key are read from TrackService's static fields, so they reflect
            // whatever init or trackData last set.
            upLoadData.c = TrackService.mChannel;
            upLoadData.md = TrackService.mMediakey;

            upLoadData.gaId = AdvertisingIdUtil.getAdvertisingId(mContext);

            // adId mirrors the advertising id just read into gaId.
            upLoadData.adId = upLoadData.gaId;
            upLoadData.maid = PictorialPrefs.getMaId(mContext);
            upLoadData.patchVer = PictorialApp.getPatchVersion(AppContextHolder2.getAppContext());
            // Payload format marker, fixed at "2".
            upLoadData.ver = "2";
            upLoadData.go = PropertyUtil.isAndroidGoDevice() ? "1" : "0";
            upLoadData.model = Build.MODEL;
            upLoadData.manufacturer = SystemUtils.getManufacturer();
            upLoadData.brand = Build.BRAND;
            upLoadData.product = SystemUtils.getProductName();
            upLoadData.display = SystemUtils.getOSBuildDisplay();

            upLoadData.deviceName = SystemUtils.getDevice();
            upLoadData.OSV = Build.VERSION.RELEASE;
            upLoadData.dt = PropertyUtil.getCharacteristics();

            upLoadData.gaId = AdvertisingIdUtil.getAdvertisingId(mContext);
            upLoadData.language = AppContextHolder.getLanguage(mContext);

            // Each setting is read with a fallback default (switch, carousel and widget true,
            // carousel way 1, mobile auto update false) and stored as the string form of the
            // result, e.g. "true".
            upLoadData.lockscreen_setting_state = String.valueOf(PictorialPrefs.isPictorialSwitchOn(AppContextHolder2.getAppContext(), true));

            upLoadData.lockscreen_setting_carousel_state = String.valueOf(PictorialPrefs.isPictorialCarouselEnabled(AppContextHolder2.getAppContext(), true));

            upLoadData.lockscreen_widget_switch_state = String.valueOf(PictorialPrefs.isPictorialWidgetEnabled(AppContextHolder2.getAppContext(), true));

            upLoadData.event_carousel_mode = String.valueOf(PictorialPrefs.getCarouselWay(AppContextHolder2.getAppContext(), 1));

            upLoadData.auto_update = String.valueOf(PictorialPrefs.isMobileAutoUpdateEnabled(AppContextHolder2.getAppContext(), false));

            upLoadData.notifyPermission = NotificationPermissionUtil.areNotificationsAllowed(AppContextHolder2.getAppContext()) ? "1" : "0";

            upLoadData.pushSwitch = RemoteConfig.getInstance().isPushSwitch(AppContextHolder2.getAppContext()) ? "1" : "0";

            upLoadData.versionCode = SystemUtils.getSelfVersionCode(mContext);
            upLoadData.versionName = SystemUtils.getSelfVersionName(mContext);
            upLoadData.pkgName = DeviceUtil.getPkgName(mContext);
        }
        // The whole event map becomes one JSON string, the only element of list; a map a→1 yields
        // a list holding the string {"a":"1"}.
        if (mMap != null) {
            List<String> list = new ArrayList<>();
            list.add(new Gson().toJson(mMap));
            upLoadData.list = list;
        }
        String json = "";
        try {
            json = new Gson().toJson(upLoadData);
        } catch (Throwable e) {
        }
        return json;
    }

    /**
     * Builds {"k": eventId, "v": base64(gzip(json))} and posts it inside a copy of the shared base body.
     * This matches the "gzip|base64" encoding that the base body declares.
     */
    private static void upLoad(String json, String eventId) {

        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("k", eventId);

            // Base64.DEFAULT output contains line breaks; the encoded text is stored as is.
            jsonObject.addProperty("v", Base64.encodeToString(compress(json, "UTF-8"), Base64.DEFAULT));

            JsonArray list = new JsonArray();
            list.add(jsonObject);
            // Each post carries a copy of the shared base body with only this event's list, so
            // uploads running at once on the pool's threads do not overwrite each other's list.
            JsonObject body = TrackService.mBaseBody.deepCopy();
            body.add("list", list);

            String url = "https://us-d.tracking.example/da/api/data/v1";
            // The debug log shows the uncompressed JSON, not the encoded value that is sent.
            LOG.d(TAG, String.format("[eventId:%s] report: url=da/api/data/v1, json:%s", eventId, json));
            // The result of the post is not checked here, so a failed request is not retried.
            OkHttpClientUtil.post(url, null, new Gson().toJson(body));
        } catch (Exception e) {
            LOG.d(TAG, " eventId:" + eventId + " upLoad exception");
        }
    }

    @Override
    public void run() {
        try {

            // The agreement check receives isNotFactoryVersionGlobal() as its second argument;
            // when it returns false nothing is built or sent.
            boolean isProperRegion = PictorialPrefs.isUserAgreed(mContext, PictorialPrefs.isNotFactoryVersionGlobal());

            if (!isProperRegion) {
                LOG.d(TAG, "user agreement not allowed");
                return;
            }

            boolean networkAllowed = NetworkUtils.isNetworkConnected(mContext);
            if (!networkAllowed) {
                LOG.d(TAG, "network is not allowed");
                return;
            }

            // Only permission codes 1 and 3 lead to an upload; any other value is logged and the
            // event is dropped.
            int eventPermission = EventPermission.get().canEvent(mEventID);
            if (eventPermission == 1 || eventPermission == 3) {
                upLoad(getUploadJson(), mEventID);
            } else {
                LOG.d("[SmartWall]", "EventRunnable trackData event can't support, mEventID:" + mEventID);
            }
        } catch (Throwable throwable) {
            LOG.w(TAG, "run exception");
        }
    }
}

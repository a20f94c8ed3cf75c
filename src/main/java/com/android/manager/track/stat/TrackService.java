/*
 * Holds the process-wide tracking settings (context, media key and channel) and the base JSON body
 * that every upload copies, and hands events to background tasks. init() sets these values and
 * builds the body. trackData() can also fill them lazily from the application context and
 * PictorialApp, then schedules an AliEventRunnable and an EventRunnable for the same map and event
 * id. All state lives in public static fields that EventRunnable reads directly.
 */
package com.android.manager.track.stat;

import android.content.Context;

import com.android.manager.track.utils.DeviceUtil;
import com.android.manager.track.utils.SystemUtils;
import com.lanlelin.pictorial.PictorialApp;
import com.google.gson.JsonObject;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.AdvertisingIdUtil;
import com.yandex.pictorial.AppContextHolder2;
import com.yandex.pictorial.DisplayUtils;
import com.yandex.pictorial.Tasks;
import com.yandex.pictorial.StringUtils2;

import java.util.Map;

public class TrackService {
    public static String mMediakey;

    public static String mChannel;

    public static Context mContext;
    /**
     * Label sent with every body; it matches EventRunnable.upLoad, which gzips each event's JSON
     * and then Base64-encodes it.
     */
    private static String mEncoding = "gzip|base64";
    public static JsonObject mBaseBody;

    /**
     * Callback for init; this class always passes it an empty string.
     */
    public interface DeviceCallback {
        void onResult(String oaid);
    }

    /**
     * Calling init again replaces the base body with a fresh one built from the new key and
     * channel.
     */
    public static void init(Context context, String mediaKey, String channel, DeviceCallback deviceCallback) {
        mContext = context;
        mMediakey = mediaKey;
        mChannel = channel;
        mBaseBody = getBaseBody();
        if (deviceCallback != null) {

            deviceCallback.onResult("");
        }
    }

    /**
     * Takes a snapshot of the key, channel and device values at call time. Changing mChannel later
     * leaves the old channel in the body until init runs again.
     */
    private static JsonObject getBaseBody() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mediakey", mMediakey);
        jsonObject.addProperty("channel", mChannel);
        jsonObject.addProperty("encoding", mEncoding);
        jsonObject.addProperty("client_id", PictorialPrefs.getDeviceUuid(AppContextHolder2.getAppContext()));
        // The "" + prefix turns a null result into the text "null" instead of a JSON null.
        jsonObject.addProperty("dev_brand", "" + SystemUtils.getBrand());
        jsonObject.addProperty("dev_model", "" + SystemUtils.getModel());
        jsonObject.addProperty("dev_id", AdvertisingIdUtil.getAdvertisingId(mContext));
        jsonObject.addProperty("os_version", "" + SystemUtils.getOSRelease());
        jsonObject.addProperty("os_display", SystemUtils.getBuildId());
        jsonObject.addProperty("app_bundle", "" + DeviceUtil.getPkgName(mContext));
        jsonObject.addProperty("real_screen_width", String.valueOf(DisplayUtils.getRealWidth(AppContextHolder2.getAppContext())));
        jsonObject.addProperty("real_screen_height", String.valueOf(DisplayUtils.getRealHeight(AppContextHolder2.getAppContext())));
        return jsonObject;
    }

    public static void trackData(Map<String, String> map, String eventId) {
        if (mContext == null) {
            mContext = AppContextHolder2.getAppContext();
        }
        if (StringUtils2.isEmpty(mMediakey)) {
            mMediakey = PictorialApp.getAdAppId(mContext);
        }
        if (StringUtils2.isEmpty(mChannel)) {
            mChannel = PictorialApp.resolveChannel(mContext);
        }
        // If the key or channel is still empty after the lazy lookups, the event is silently
        // discarded.
        if (mContext == null || StringUtils2.isEmpty(mMediakey) || StringUtils2.isEmpty(mChannel)) {
            return;
        }
        // The base body is built once, after the context, key and channel are known.
        if (mBaseBody == null) {
            mBaseBody = getBaseBody();

        }
        // Both runnables receive the same map instance and are scheduled for immediate execution.
        Tasks.scheduleNow(new AliEventRunnable(mContext, map, eventId));
        Tasks.scheduleNow(new EventRunnable(map, eventId, mContext));
    }

    /**
     * Uses mContext as it stands, without the lazy fallback that trackData applies.
     */
    public static void trackCrash(Throwable exception) {
        Tasks.scheduleNow(new AliEventRunnable(mContext, exception));
    }

}

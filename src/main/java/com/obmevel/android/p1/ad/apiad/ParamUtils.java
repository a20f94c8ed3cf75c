/*
 * Builds the parameter set for one ad request at a given position id as a TreeMap, so the entries
 * iterate in sorted key order. Values come from ApiAdInit's static media key, channel, context and
 * advertising id, from device, locale and network helpers, and from this class's static sessionId
 * and pageSize. Each call creates a fresh nonce and timestamp.
 */
package com.obmevel.android.p1.ad.apiad;

import com.obmevel.android.p1.common.utils.DeviceUtils;
import com.obmevel.android.p1.common.utils.Prefs;
import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.obmevel.android.p1.common.utils.SystemUtil;
import com.obmevel.android.p1.common.utils.SystemUtils;
import com.android.manager.track.utils.DeviceUtil;
import com.android.manager.track.utils.NetworkUtils;
import com.yandex.pictorial.DisplayUtils;

import java.util.TreeMap;
import java.util.UUID;

public class ParamUtils {
    /**
     * Sent as the pageSize parameter, "2" unless changed elsewhere in the package.
     */
    static int pageSize = 2;
    /**
     * Starts as "init" and is replaced with the session from each loaded response, so later
     * requests carry the server's session.
     */
    static String sessionId = "init";
    static String viewId;

    public static TreeMap<String, String> getTreeMapData(String posId) {
        TreeMap<String, String> data = new TreeMap<>();
        data.put("media_key", ApiAdInit.mMediaKey);
        data.put("channel", ApiAdInit.mChannel);
        // The viewId parameter comes from DeviceUtil.getUUID, not from the viewId field.
        data.put("viewId", DeviceUtil.getUUID());
        data.put("signatureNonce", UUID.randomUUID().toString());
        data.put("timestamp", String.valueOf(System.currentTimeMillis()));
        data.put("version", "6.0");
        data.put("deviceUuid", Prefs.getDeviceUuid(ApiAdInit.mContext));
        data.put("acceptLanguage", SystemUtil.getLanguage(ApiAdInit.mContext));
        data.put("xTimeZone", SystemUtil.getTimeZoneId());
        data.put("countryCode", SystemUtil.getCountryCode(ApiAdInit.mContext));
        data.put("deviceModel", DeviceUtils.getModel());
        data.put("deviceBrand", DeviceUtils.getBrand());
        data.put("appVersion", DeviceUtil.getVersionName(ApiAdInit.mContext));
        data.put("appVersionCode", String.valueOf(DeviceUtil.getVersionCode(ApiAdInit.mContext)));
        data.put("sessionId", sessionId);
        // Screen size is sent as fixed strings, not measured from the device.
        data.put("screenWidth", "600");
        data.put("screenHeight", "400");
        data.put("posId", posId);
        data.put("density", String.valueOf(DisplayUtils.getDensityDpi(ApiAdInit.mContext)));
        data.put("realIp", NetworkUtils.getIp(ApiAdInit.mContext));
        data.put("userAgent", SystemUtils.getUserAgent(ApiAdInit.mContext));
        data.put("deviceType", DeviceUtils.getDeviceType(ApiAdInit.mContext));
        data.put("bt", SystemUtil.getBuildType());
        // pw is 1 when PropertyUtil.isProDebug() is true, otherwise 0.
        data.put("pw", String.valueOf(PropertyUtil.isProDebug() ? 1 : 0));
        // The same advertising id is sent under oaid, gaid and adid.
        data.put("oaid",ApiAdInit.mGaid);
        data.put("gaid",ApiAdInit.mGaid);
        data.put("adid",ApiAdInit.mGaid);
        data.put("action", "display");
        data.put("pageSize",String.valueOf(pageSize));
        return data;
    }

}

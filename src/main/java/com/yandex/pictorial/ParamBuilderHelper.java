/*
 * Assembles the common request parameters into a TreeMap: paging and wallpaper filters, app,
 * channel and package identifiers, device, OS and screen details, locale and time zone,
 * advertising ids, and install and first-use times. Each call queries the helpers again and adds a
 * new random nonce and the current timestamp.
 */
package com.yandex.pictorial;

import android.text.TextUtils;

import com.android.manager.track.utils.DeviceUtil;
import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.android.manager.track.utils.SystemUtils;
import com.lanlelin.pictorial.PictorialApp;
import com.yandex.laz.AppContextHolder;

import java.util.TreeMap;
import java.util.UUID;

public class ParamBuilderHelper {
    public static TreeMap buildParams(long page, long pageSize, String wallpaperId) {
        // TreeMap keeps keys in String order, so iteration gives the same parameter order whatever
        // the insertion order.
        TreeMap treeMap = new TreeMap();
        // A negative page leaves the key out: page -1 sends no page, while page 0 sends "0".
        if (page > -1) {
            treeMap.put("page", String.valueOf(page));
        }
        // Skipped when wallpaperId is null or empty.
        if (!TextUtils.isEmpty(wallpaperId)) {
            treeMap.put("wallpaper_id", wallpaperId);
        }
        treeMap.put("media_key", PictorialApp.getAdAppId(AppContextHolder.getAppContext()));
        treeMap.put("channel", PictorialApp.resolveChannel(AppContextHolder.getAppContext()));
        treeMap.put("page_size", String.valueOf(pageSize));
        treeMap.put("AccessKeyId", "YOUR_ACCESS_KEY_ID");
        // A new random UUID is generated on every call.
        treeMap.put("SignatureNonce", UUID.randomUUID().toString());
        // Current time in milliseconds since the epoch.
        treeMap.put("Timestamp", String.valueOf(System.currentTimeMillis()));
        // String.valueOf(6.0d) yields "6.0".
        treeMap.put("Version", String.valueOf(6.0d));
        treeMap.put("device-uuid", PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext()));
        treeMap.put("accept-language", AppContextHolder.getAcceptLanguage(AppContextHolder.getAppContext()));
        treeMap.put("x-timezone", AppContextHolder.getTimeZoneId());
        treeMap.put("country-code", AppContextHolder.getCountryCode(AppContextHolder.getAppContext()));
        treeMap.put("device-model", DeviceInfo.getDeviceName());
        treeMap.put("device-brand", DeviceInfo.getBrand());
        treeMap.put("product", SystemUtils.getProductName());
        treeMap.put("display", SystemUtils.getOSBuildDisplay());
        treeMap.put("deviceName", SystemUtils.getDevice());
        treeMap.put("osv", SystemUtils.getOSRelease());
        treeMap.put("osi", "" + SystemUtils.getOSApiInt());
        treeMap.put("packageName", DeviceUtil.getPkgName(AppContextHolder.getAppContext()));
        treeMap.put("manufacturer", SystemUtils.getManufacturer());
        treeMap.put("app-version", DeviceUtil.getVersionName(AppContextHolder.getAppContext()));
        treeMap.put("app-version-code", String.valueOf(DeviceUtil.getVersionCode(AppContextHolder.getAppContext())));
        // session-id carries the same device uuid as device-uuid.
        treeMap.put("session-id", PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext()));
        treeMap.put("realScreenWidth", String.valueOf(DisplayUtils.getRealWidth(AppContextHolder.getAppContext())));
        treeMap.put("realScreenHeight", String.valueOf(DisplayUtils.getRealHeight(AppContextHolder.getAppContext())));
        treeMap.put("density", String.valueOf(DisplayUtils.getDensityDpi(AppContextHolder.getAppContext())));
        treeMap.put("deviceType", DisplayUtils.getDeviceType(AppContextHolder.getAppContext()));
        // The factory flag is sent as "1" or "0".
        treeMap.put("isFactoryVer", PictorialPrefs.isFactoryVersion(AppContextHolder.getAppContext(), false) ? "1" : "0");
        treeMap.put("dev", "0");
        treeMap.put("bt", SystemUtils.getBuildType());
        treeMap.put("tm", String.valueOf(SystemUtils.isTestModel()));
        treeMap.put("pw", String.valueOf(PropertyUtil.isProDebug() ? 1 : 0));
        // The test is inverted but the outcome is the same: "1" for a Go device, "0" otherwise.
        treeMap.put("go", !PropertyUtil.isAndroidGoDevice() ? "0" : "1");
        // Fetched once and sent under three keys: oaid, gaid and adid.
        String advertisingId = AdvertisingIdUtil.getAdvertisingId(AppContextHolder.getAppContext());
        treeMap.put("oaid", advertisingId);
        treeMap.put("gaid", advertisingId);
        treeMap.put("adid", advertisingId);
        treeMap.put("maid", PictorialPrefs.getMaId(AppContextHolder.getAppContext()));
        treeMap.put("patchVer", PictorialApp.getPatchVersion(AppContextHolder.getAppContext()));
        treeMap.put("firstInstallTime", String.valueOf(AppContextHolder.getFirstInstallTime(AppContextHolder.getAppContext())));
        // 0 when first_use_time has never been stored.
        treeMap.put("firstUserTime", String.valueOf(PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "first_use_time", 0L)));
        return treeMap;
    }
}

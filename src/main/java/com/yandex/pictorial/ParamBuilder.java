/*
 * Assembles sorted string request-parameter maps that describe the app, the device, the display,
 * the OS, and the user's advertising and install identifiers. Each of the four public methods
 * creates a new TreeMap, so keys come back in String.compareTo order, with uppercase-initial keys
 * before lowercase ones. The methods share no state: device values are read anew at call time
 * through AppContextHolder's context and the helper classes, and each call draws a new random
 * nonce and the current time. The page and view variants add paging, session and view or wallpaper
 * fields on top of a common device block.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.text.TextUtils;

import com.android.manager.track.utils.DeviceUtil;
import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.android.manager.track.utils.SystemUtils;
import com.lanlelin.pictorial.PictorialApp;
import com.yandex.laz.AppContextHolder;

import java.util.TreeMap;
import java.util.UUID;

/**
 * Builds the request parameter maps (app, device and user identifiers) sent to the server.
 */
public final class ParamBuilder {

    /**
     * Returns the device and app parameters without any page, pageSize, sessionId or viewId
     * fields. Each key is put once, and a null returned by a helper is kept as a null value, since
     * TreeMap accepts null values but not null keys.
     */
    public final TreeMap getBaseParams() {
        TreeMap params = new TreeMap();
        // Insertion order has no effect on the result because the TreeMap sorts its keys, so the
        // key-then-value or value-then-key order of the assignments below is interchangeable.
        String value = PictorialApp.getAdAppId(AppContextHolder.getAppContext());
        String key = "media_key";
        params.put(key, value);
        value = PictorialApp.resolveChannel(AppContextHolder.getAppContext());
        key = "channel";
        params.put(key, value);
        // A new random UUID is drawn on every call, so two maps built one after the other differ
        // in signatureNonce even when their timestamps match.
        value = UUID.randomUUID().toString();
        key = "signatureNonce";
        params.put(key, value);
        // Current wall-clock time in milliseconds since the Unix epoch, written as decimal digits.
        value = String.valueOf(System.currentTimeMillis());
        key = "timestamp";
        params.put(key, value);
        // The version is the fixed literal "6.0" in every builder; only getPageParams sends it
        // under a capitalized key.
        value = "6.0";
        key = "version";
        params.put(key, value);
        // deviceUuid is read from PictorialPrefs, so unlike signatureNonce it does not change from
        // call to call on its own.
        value = PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext());
        key = "deviceUuid";
        params.put(key, value);
        // Language and country code are looked up with the application context, while the time
        // zone id takes no argument.
        value = AppContextHolder.getLanguage(AppContextHolder.getAppContext());
        key = "acceptLanguage";
        params.put(key, value);
        value = AppContextHolder.getTimeZoneId();
        key = "xTimeZone";
        params.put(key, value);
        value = AppContextHolder.getCountryCode(AppContextHolder.getAppContext());
        key = "countryCode";
        params.put(key, value);
        value = DeviceInfo.getDeviceName();
        key = "deviceModel";
        params.put(key, value);
        value = DeviceInfo.getBrand();
        key = "deviceBrand";
        params.put(key, value);
        value = SystemUtils.getProductName();
        key = "product";
        params.put(key, value);
        value = SystemUtils.getOSBuildDisplay();
        key = "display";
        params.put(key, value);
        value = SystemUtils.getDevice();
        key = "deviceName";
        params.put(key, value);
        value = DeviceUtil.getPkgName(AppContextHolder.getAppContext());
        key = "packageName";
        params.put(key, value);
        value = SystemUtils.getManufacturer();
        key = "manufacturer";
        params.put(key, value);
        value = DeviceUtil.getVersionName(AppContextHolder.getAppContext());
        key = "appVersion";
        params.put(key, value);
        key = "appVersionCode";
        value = String.valueOf(DeviceUtil.getVersionCode(AppContextHolder.getAppContext()));
        params.put(key, value);
        key = "realScreenWidth";
        // Screen width, height and density are numbers turned into decimal strings, e.g. a width
        // of 1080 becomes "1080".
        value = String.valueOf(DisplayUtils.getRealWidth(AppContextHolder.getAppContext()));
        params.put(key, value);
        key = "realScreenHeight";
        value = String.valueOf(DisplayUtils.getRealHeight(AppContextHolder.getAppContext()));
        params.put(key, value);
        key = "density";
        value = String.valueOf(DisplayUtils.getDensityDpi(AppContextHolder.getAppContext()));
        params.put(key, value);
        key = "realIp";
        // realIp is fetched through the IpResolver singleton with the application context;
        // getPageParams has no realIp entry.
        IpResolver resolver = IpResolver.INSTANCE;
        Context context = AppContextHolder.getAppContext();
        value = resolver.getRealIp(context);
        params.put(key, value);
        key = "userAgent";
        // userAgent is read straight from a static field on PictorialApp, so the map holds
        // whatever that field contains at the moment of the call.
        value = PictorialApp.userAgent;
        params.put(key, value);
        key = "deviceType";
        value = DisplayUtils.getDeviceType(AppContextHolder.getAppContext());
        params.put(key, value);
        key = "isFactoryVer";
        // isFactoryVer, go and pw are encoded as "1" or "0", whereas tm below goes through
        // String.valueOf on a boolean and so reads "true" or "false"; a reader of these maps sees
        // both encodings.
        if (PictorialPrefs.isFactoryVersion(AppContextHolder.getAppContext(), false)) {
            value = "1";
        } else {
            value = "0";
        }

        params.put(key, value);
        key = "dev";
        // dev is the constant "0" in all four builders; no input changes it.
        value = "0";
        params.put(key, value);
        key = "osv";
        value = SystemUtils.getOSRelease();
        params.put(key, value);
        // Concatenating with "" renders the API level in decimal, e.g. API level 33 gives "33".
        value = "" + SystemUtils.getOSApiInt();
        key = "osi";
        params.put(key, value);
        key = "bt";
        value = SystemUtils.getBuildType();
        params.put(key, value);
        key = "tm";
        value = String.valueOf(SystemUtils.isTestModel());
        params.put(key, value);
        // Android Go device flag
        key = "go";
        // The Android Go and pw checks both come from PropertyUtil and are evaluated on each call
        // rather than cached.
        if (PropertyUtil.isAndroidGoDevice()) {
            value = "1";
        } else {
            value = "0";
        }

        params.put(key, value);
        key = "pw";
        if (PropertyUtil.isProDebug()) {
            value = "1";
        } else {
            value = "0";
        }

        params.put(key, value);
        // The same advertising id is sent under all three keys
        value = AdvertisingIdUtil.getAdvertisingId(AppContextHolder.getAppContext());
        key = "oaid";
        params.put(key, value);
        key = "gaid";
        params.put(key, value);
        key = "adid";
        params.put(key, value);
        key = "maid";
        // maid comes from PictorialPrefs and is a separate value from the advertising id sent
        // under oaid, gaid and adid.
        value = PictorialPrefs.getMaId(AppContextHolder.getAppContext());
        params.put(key, value);
        key = "patchVer";
        value = PictorialApp.getPatchVersion(AppContextHolder.getAppContext());
        params.put(key, value);
        // String.valueOf turns the first install time into its decimal digits.
        value = String.valueOf(AppContextHolder.getFirstInstallTime(AppContextHolder.getAppContext()));
        key = "firstInstallTime";
        params.put(key, value);
        key = "firstUserTime";
        // Stored under the key firstUserTime, read from the "first_use_time" long pref with 0L
        // passed as the fallback argument.
        value = String.valueOf(PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "first_use_time", 0L));
        params.put(key, value);
        // The caller receives the map itself; nothing is cached, so a later call yields a new map
        // with a new nonce and timestamp.
        return params;
    }

    /**
     * Builds paging parameters for a list request, where page and wallpaper_id are optional and
     * pageSize carries dataSize. It differs from the other builders in using capitalized
     * AccessKeyId, SignatureNonce, Timestamp and Version keys, the xTimezone spelling, and the
     * device uuid as sessionId, and it adds no realIp, userAgent or viewId.
     */
    public final TreeMap getPageParams(long page, long dataSize, String wallpaperId) {
        TreeMap params = new TreeMap();
        // Any page of 0 or more is sent and any negative page leaves the key out, e.g. page 0
        // gives "0" while page -1 adds nothing.
        if (page > -1L) {
            String pageValue = String.valueOf(page);
            String pageKey = "page";
            params.put(pageKey, pageValue);
        }

        // TextUtils.isEmpty is true for both null and "", so in either case this map has no
        // wallpaper_id key.
        if (!TextUtils.isEmpty(wallpaperId)) {
            String wallpaperValue = wallpaperId;
            String wallpaperKey = "wallpaper_id";
            params.put(wallpaperKey, wallpaperValue);
        }

        String value = PictorialApp.getAdAppId(AppContextHolder.getAppContext());
        String key = "media_key";
        params.put(key, value);
        value = PictorialApp.resolveChannel(AppContextHolder.getAppContext());
        key = "channel";
        params.put(key, value);
        // dataSize is sent under pageSize, e.g. 20 becomes "20".
        value = String.valueOf(dataSize);
        key = "pageSize";
        params.put(key, value);
        value = "YOUR_ACCESS_KEY_ID";
        key = "AccessKeyId";
        params.put(key, value);
        value = UUID.randomUUID().toString();
        // String.compareTo puts uppercase before lowercase, so AccessKeyId, SignatureNonce,
        // Timestamp and Version sort ahead of every lowercase key in this map.
        key = "SignatureNonce";
        params.put(key, value);
        value = String.valueOf(System.currentTimeMillis());
        key = "Timestamp";
        params.put(key, value);
        value = "6.0";
        key = "Version";
        params.put(key, value);
        value = PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext());
        key = "deviceUuid";
        params.put(key, value);
        value = AppContextHolder.getLanguage(AppContextHolder.getAppContext());
        key = "acceptLanguage";
        params.put(key, value);
        value = AppContextHolder.getTimeZoneId();
        // The key is spelled xTimezone in this method, whereas the other three builders use
        // xTimeZone; TreeMap keys are case-sensitive, so these count as different keys.
        key = "xTimezone";
        params.put(key, value);
        value = AppContextHolder.getCountryCode(AppContextHolder.getAppContext());
        key = "countryCode";
        params.put(key, value);
        value = DeviceInfo.getDeviceName();
        key = "deviceModel";
        params.put(key, value);
        value = DeviceInfo.getBrand();
        key = "deviceBrand";
        params.put(key, value);
        value = SystemUtils.getProductName();
        key = "product";
        params.put(key, value);
        value = SystemUtils.getOSBuildDisplay();
        key = "display";
        params.put(key, value);
        value = SystemUtils.getDevice();
        key = "deviceName";
        params.put(key, value);
        value = DeviceUtil.getPkgName(AppContextHolder.getAppContext());
        key = "packageName";
        params.put(key, value);
        value = SystemUtils.getManufacturer();
        key = "manufacturer";
        params.put(key, value);
        value = DeviceUtil.getVersionName(AppContextHolder.getAppContext());
        key = "appVersion";
        params.put(key, value);
        value = String.valueOf(DeviceUtil.getVersionCode(AppContextHolder.getAppContext()));
        key = "appVersionCode";
        params.put(key, value);
        // The device uuid doubles as the session id here
        value = PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext());
        key = "sessionId";
        params.put(key, value);
        value = String.valueOf(DisplayUtils.getRealWidth(AppContextHolder.getAppContext()));
        key = "realScreenWidth";
        params.put(key, value);
        value = String.valueOf(DisplayUtils.getRealHeight(AppContextHolder.getAppContext()));
        key = "realScreenHeight";
        params.put(key, value);
        value = String.valueOf(DisplayUtils.getDensityDpi(AppContextHolder.getAppContext()));
        key = "density";
        params.put(key, value);
        // From here on the block matches the other builders except that no realIp or userAgent
        // entry is added.
        value = DisplayUtils.getDeviceType(AppContextHolder.getAppContext());
        key = "deviceType";
        params.put(key, value);
        key = "isFactoryVer";
        if (PictorialPrefs.isFactoryVersion(AppContextHolder.getAppContext(), false)) {
            value = "1";
        } else {
            value = "0";
        }

        params.put(key, value);
        key = "dev";
        value = "0";
        params.put(key, value);
        key = "osv";
        value = SystemUtils.getOSRelease();
        params.put(key, value);
        value = "" + SystemUtils.getOSApiInt();
        key = "osi";
        params.put(key, value);
        key = "bt";
        value = SystemUtils.getBuildType();
        params.put(key, value);
        key = "go";
        if (PropertyUtil.isAndroidGoDevice()) {
            value = "1";
        } else {
            value = "0";
        }

        params.put(key, value);
        key = "tm";
        value = String.valueOf(SystemUtils.isTestModel());
        params.put(key, value);
        key = "pw";
        if (PropertyUtil.isProDebug()) {
            value = "1";
        } else {
            value = "0";
        }

        params.put(key, value);
        value = AdvertisingIdUtil.getAdvertisingId(AppContextHolder.getAppContext());
        key = "oaid";
        params.put(key, value);
        key = "gaid";
        params.put(key, value);
        key = "adid";
        params.put(key, value);
        key = "maid";
        value = PictorialPrefs.getMaId(AppContextHolder.getAppContext());
        params.put(key, value);
        key = "patchVer";
        value = PictorialApp.getPatchVersion(AppContextHolder.getAppContext());
        params.put(key, value);
        value = String.valueOf(AppContextHolder.getFirstInstallTime(AppContextHolder.getAppContext()));
        key = "firstInstallTime";
        params.put(key, value);
        key = "firstUserTime";
        value = String.valueOf(PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "first_use_time", 0L));
        params.put(key, value);
        return params;
    }

    /**
     * Builds parameters for a view request on a page. The caller supplies sessionId and viewId,
     * wallpaper_id is always present, and the rest matches getBaseParams' device block plus page
     * and pageSize.
     */
    public final TreeMap getViewPageParams(long page, long pageSize, String viewId, String sessionId, String wallpaperId) {
        TreeMap params = new TreeMap();
        // The same page rule as getPageParams applies: 0 or more is sent, and a negative page
        // omits the key.
        if (page > -1L) {
            String pageValue = String.valueOf(page);
            String pageKey = "page";
            params.put(pageKey, pageValue);
        }

        // Unlike getPageParams, wallpaper_id is never left out here: a null or empty wallpaperId
        // is sent as "".
        boolean emptyWallpaper = TextUtils.isEmpty(wallpaperId);
        String value;
        if (emptyWallpaper) {
            value = "";
        } else {
            value = wallpaperId;
        }

        String key = "wallpaper_id";
        params.put(key, value);
        value = PictorialApp.getAdAppId(AppContextHolder.getAppContext());
        key = "media_key";
        params.put(key, value);
        value = PictorialApp.resolveChannel(AppContextHolder.getAppContext());
        key = "channel";
        params.put(key, value);
        value = String.valueOf(pageSize);
        key = "pageSize";
        params.put(key, value);
        value = UUID.randomUUID().toString();
        key = "signatureNonce";
        params.put(key, value);
        value = String.valueOf(System.currentTimeMillis());
        key = "timestamp";
        params.put(key, value);
        value = "6.0";
        key = "version";
        params.put(key, value);
        value = PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext());
        key = "deviceUuid";
        params.put(key, value);
        value = AppContextHolder.getLanguage(AppContextHolder.getAppContext());
        key = "acceptLanguage";
        params.put(key, value);
        value = AppContextHolder.getTimeZoneId();
        key = "xTimeZone";
        params.put(key, value);
        value = AppContextHolder.getCountryCode(AppContextHolder.getAppContext());
        key = "countryCode";
        params.put(key, value);
        value = DeviceInfo.getDeviceName();
        key = "deviceModel";
        params.put(key, value);
        value = DeviceInfo.getBrand();
        key = "deviceBrand";
        params.put(key, value);
        value = SystemUtils.getProductName();
        key = "product";
        params.put(key, value);
        value = SystemUtils.getOSBuildDisplay();
        key = "display";
        params.put(key, value);
        value = SystemUtils.getDevice();
        key = "deviceName";
        params.put(key, value);
        value = DeviceUtil.getPkgName(AppContextHolder.getAppContext());
        key = "packageName";
        params.put(key, value);
        value = SystemUtils.getManufacturer();
        key = "manufacturer";
        params.put(key, value);
        value = DeviceUtil.getVersionName(AppContextHolder.getAppContext());
        key = "appVersion";
        params.put(key, value);
        value = String.valueOf(DeviceUtil.getVersionCode(AppContextHolder.getAppContext()));
        key = "appVersionCode";
        params.put(key, value);
        key = "sessionId";
        // sessionId is stored exactly as passed, so a null argument becomes a null value under the
        // key rather than a missing key.
        params.put(key, sessionId);
        value = String.valueOf(DisplayUtils.getRealWidth(AppContextHolder.getAppContext()));
        key = "realScreenWidth";
        params.put(key, value);
        value = String.valueOf(DisplayUtils.getRealHeight(AppContextHolder.getAppContext()));
        key = "realScreenHeight";
        params.put(key, value);
        value = String.valueOf(DisplayUtils.getDensityDpi(AppContextHolder.getAppContext()));
        key = "density";
        params.put(key, value);
        key = "realIp";
        IpResolver resolver = IpResolver.INSTANCE;
        Context context = AppContextHolder.getAppContext();
        value = resolver.getRealIp(context);
        params.put(key, value);
        key = "userAgent";
        value = PictorialApp.userAgent;
        params.put(key, value);
        key = "viewId";
        // viewId is likewise stored as passed, including null, and is not checked for emptiness.
        params.put(key, viewId);
        key = "osv";
        value = SystemUtils.getOSRelease();
        params.put(key, value);
        value = "" + SystemUtils.getOSApiInt();
        key = "osi";
        params.put(key, value);
        value = DisplayUtils.getDeviceType(AppContextHolder.getAppContext());
        key = "deviceType";
        params.put(key, value);
        key = "isFactoryVer";
        if (PictorialPrefs.isFactoryVersion(AppContextHolder.getAppContext(), false)) {
            value = "1";
        } else {
            value = "0";
        }

        params.put(key, value);
        key = "dev";
        value = "0";
        params.put(key, value);
        key = "bt";
        value = SystemUtils.getBuildType();
        params.put(key, value);
        key = "tm";
        value = String.valueOf(SystemUtils.isTestModel());
        params.put(key, value);
        key = "go";
        if (PropertyUtil.isAndroidGoDevice()) {
            value = "1";
        } else {
            value = "0";
        }

        params.put(key, value);
        key = "pw";
        if (PropertyUtil.isProDebug()) {
            value = "1";
        } else {
            value = "0";
        }

        params.put(key, value);
        value = AdvertisingIdUtil.getAdvertisingId(AppContextHolder.getAppContext());
        key = "oaid";
        params.put(key, value);
        key = "gaid";
        params.put(key, value);
        key = "adid";
        params.put(key, value);
        key = "maid";
        value = PictorialPrefs.getMaId(AppContextHolder.getAppContext());
        params.put(key, value);
        key = "patchVer";
        value = PictorialApp.getPatchVersion(AppContextHolder.getAppContext());
        params.put(key, value);
        value = String.valueOf(AppContextHolder.getFirstInstallTime(AppContextHolder.getAppContext()));
        key = "firstInstallTime";
        params.put(key, value);
        key = "firstUserTime";
        value = String.valueOf(PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "first_use_time", 0L));
        params.put(key, value);
        return params;
    }

    /**
     * Matches getViewPageParams key for key, except that it never adds wallpaper_id and may add a
     * label entry at the end.
     */
    public final TreeMap getLabeledViewParams(long page, long pageSize, String viewId, String sessionId, String label) {
        TreeMap params = new TreeMap();
        if (page > -1L) {
            String pageValue = String.valueOf(page);
            String pageKey = "page";
            params.put(pageKey, pageValue);
        }

        String value = PictorialApp.getAdAppId(AppContextHolder.getAppContext());
        String key = "media_key";
        params.put(key, value);
        value = PictorialApp.resolveChannel(AppContextHolder.getAppContext());
        key = "channel";
        params.put(key, value);
        value = String.valueOf(pageSize);
        key = "pageSize";
        params.put(key, value);
        value = UUID.randomUUID().toString();
        key = "signatureNonce";
        params.put(key, value);
        value = String.valueOf(System.currentTimeMillis());
        key = "timestamp";
        params.put(key, value);
        value = "6.0";
        key = "version";
        params.put(key, value);
        value = PictorialPrefs.getDeviceUuid(AppContextHolder.getAppContext());
        key = "deviceUuid";
        params.put(key, value);
        value = AppContextHolder.getLanguage(AppContextHolder.getAppContext());
        key = "acceptLanguage";
        params.put(key, value);
        value = AppContextHolder.getTimeZoneId();
        key = "xTimeZone";
        params.put(key, value);
        value = AppContextHolder.getCountryCode(AppContextHolder.getAppContext());
        key = "countryCode";
        params.put(key, value);
        value = DeviceInfo.getDeviceName();
        key = "deviceModel";
        params.put(key, value);
        value = DeviceInfo.getBrand();
        key = "deviceBrand";
        params.put(key, value);
        value = SystemUtils.getProductName();
        key = "product";
        params.put(key, value);
        value = SystemUtils.getOSBuildDisplay();
        key = "display";
        params.put(key, value);
        value = SystemUtils.getDevice();
        key = "deviceName";
        params.put(key, value);
        value = DeviceUtil.getPkgName(AppContextHolder.getAppContext());
        key = "packageName";
        params.put(key, value);
        value = SystemUtils.getManufacturer();
        key = "manufacturer";
        params.put(key, value);
        value = DeviceUtil.getVersionName(AppContextHolder.getAppContext());
        key = "appVersion";
        params.put(key, value);
        value = String.valueOf(DeviceUtil.getVersionCode(AppContextHolder.getAppContext()));
        key = "appVersionCode";
        params.put(key, value);
        key = "sessionId";
        params.put(key, sessionId);
        value = String.valueOf(DisplayUtils.getRealWidth(AppContextHolder.getAppContext()));
        key = "realScreenWidth";
        params.put(key, value);
        value = String.valueOf(DisplayUtils.getRealHeight(AppContextHolder.getAppContext()));
        key = "realScreenHeight";
        params.put(key, value);
        value = String.valueOf(DisplayUtils.getDensityDpi(AppContextHolder.getAppContext()));
        key = "density";
        params.put(key, value);
        // realIp and userAgent are read the same way as in getBaseParams and getViewPageParams.
        key = "realIp";
        IpResolver resolver = IpResolver.INSTANCE;
        Context context = AppContextHolder.getAppContext();
        value = resolver.getRealIp(context);
        params.put(key, value);
        key = "userAgent";
        value = PictorialApp.userAgent;
        params.put(key, value);
        key = "viewId";
        params.put(key, viewId);
        key = "osv";
        value = SystemUtils.getOSRelease();
        params.put(key, value);
        value = "" + SystemUtils.getOSApiInt();
        key = "osi";
        params.put(key, value);
        value = DisplayUtils.getDeviceType(AppContextHolder.getAppContext());
        key = "deviceType";
        params.put(key, value);
        key = "isFactoryVer";
        if (PictorialPrefs.isFactoryVersion(AppContextHolder.getAppContext(), false)) {
            value = "1";
        } else {
            value = "0";
        }

        params.put(key, value);
        key = "dev";
        value = "0";
        params.put(key, value);
        key = "bt";
        value = SystemUtils.getBuildType();
        params.put(key, value);
        key = "tm";
        value = String.valueOf(SystemUtils.isTestModel());
        params.put(key, value);
        key = "go";
        if (PropertyUtil.isAndroidGoDevice()) {
            value = "1";
        } else {
            value = "0";
        }

        params.put(key, value);
        key = "pw";
        if (PropertyUtil.isProDebug()) {
            value = "1";
        } else {
            value = "0";
        }

        params.put(key, value);
        value = AdvertisingIdUtil.getAdvertisingId(AppContextHolder.getAppContext());
        key = "oaid";
        params.put(key, value);
        key = "gaid";
        params.put(key, value);
        key = "adid";
        params.put(key, value);
        key = "maid";
        value = PictorialPrefs.getMaId(AppContextHolder.getAppContext());
        params.put(key, value);
        key = "patchVer";
        value = PictorialApp.getPatchVersion(AppContextHolder.getAppContext());
        params.put(key, value);
        value = String.valueOf(AppContextHolder.getFirstInstallTime(AppContextHolder.getAppContext()));
        key = "firstInstallTime";
        params.put(key, value);
        key = "firstUserTime";
        value = String.valueOf(PictorialPrefs.getLongPref(AppContextHolder.getAppContext(), "first_use_time", 0L));
        params.put(key, value);
        // The label is only sent when it is non-empty
        String nonEmptyLabel;
        // The null check comes first, so length() is never called on null; an empty string is
        // turned into null and then skipped by the inner check, e.g. "x" adds label=x while ""
        // adds nothing.
        if (label != null) {
            if (label.length() > 0) {
                nonEmptyLabel = label;
            } else {
                nonEmptyLabel = null;
            }

            if (nonEmptyLabel != null) {
                key = "label";
                params.put(key, nonEmptyLabel);
            }
        }

        // At most one label entry is added, and no trimming is done, so a label of " " is sent as
        // it is.
        return params;
    }
}

/*
 * Static helpers that read device and package facts from an Android Context: the language,
 * language tag and country of the first configured locale, the default time zone, install time,
 * version code and name, whether another package is installed, and a device-protected storage
 * context. The locale and package lookups catch failures and return "", 0 or false instead of
 * throwing, so callers cannot tell a failed lookup from an empty answer. isSupportOnlineMargin
 * combines a system property check, a patch version and the device model into one flag.
 */
package com.yandex.laz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.LocaleList;
import android.text.TextUtils;

import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.lanlelin.pictorial.PictorialApp;
import com.yandex.pictorial.AppContextHolder2;
import com.yandex.pictorial.DeviceInfo;
import com.yandex.pictorial.Logger;

import java.util.Locale;
import java.util.TimeZone;

public class AppContextHolder {
    /**
     * The application context that AppContextHolder2 holds; null until it is set.
     */
    public static Context getAppContext() {
        return AppContextHolder2.getAppContext();
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Looks only at the first locale in the configuration's list. When the country contains TW, HK
     * or MO, the result is a resource-qualifier style tag built from that country alone, whatever
     * the language: zh_TW and en_TW both give "zh-rTW". Any other locale gives its bare language,
     * so en_US gives "en", and a locale with no country also gives its language.
     */
    public static String getLanguage(Context context) {
        try {
            LocaleList localeList = context.getResources().getConfiguration().getLocales();
            Locale currentLocale = localeList.get(0);
            if (currentLocale != null) {


                String country = currentLocale.getCountry();

                if (!TextUtils.isEmpty(country)) {
                    if (country.contains("TW")) {
                        return "zh-rTW";
                    } else if (country.contains("HK")) {
                        return "zh-rHK";
                    } else if (country.contains("MO")) {
                        return "zh-rMO";
                    } else {
                        return currentLocale.getLanguage();
                    }
                } else {
                    return currentLocale.getLanguage();
                }
            } else {
                // A null first locale yields "", the same as the failure path below.
                return "";
            }

        } catch (Throwable tr) {
            Logger.error("PackageUtil", "getLanguage", tr);
        }

        return "";
    }

    /**
     * BCP 47 tag of the first locale for an Accept-Language header, e.g. "en-US"; "" on failure.
     */
    public static String getAcceptLanguage(Context context) {
        try {
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            if (locale != null) {
                return locale.toLanguageTag();
            }
        } catch (Throwable tr) {
            Logger.error("PackageUtil", "getAcceptLanguage", tr);
        }
        return "";
    }

    /**
     * Returns "" both when the lookup fails and when the first locale has no region.
     */
    public static String getCountryCode(Context context) {
        try {
            LocaleList localeList = context.getResources().getConfiguration().getLocales();
            Locale currentLocale = localeList.get(0);
            if (currentLocale != null) {
                return currentLocale.getCountry();
            }

        } catch (Throwable tr) {
            Logger.error("PackageUtil", "getCountryCode", tr);
        }

        return "";
    }


    /**
     * firstInstallTime from this app's own PackageInfo; 0 means the lookup threw.
     */
    public static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Throwable e) {
            Logger.warn("PackageUtil", "getFirstInstallTime failed(Throwable): " + e);
        }
        return 0;
    }

    /**
     * Reads the int versionCode field of this app's PackageInfo, returning 0 when the package
     * manager call throws.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
            Logger.warn("PackageUtil", "get version code failed(Throwable): " + e);
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            // Unlike the two methods above, this logs at debug level and returns from inside the
            // catch.
            Logger.debug("PackageUtil", "get version name failed(Throwable): " + e);
            return "";
        }
    }


    /**
     * Returns false whenever PropertyUtil.isUserDefault() returns false. Otherwise it returns true
     * for any patch version that is non-empty and not "unknown". Only when no usable patch version
     * exists does it fall back to matching the device model against two fixed names; any other
     * model gives false.
     */
    public static boolean isSupportOnlineMargin(Context context) {
        if (!PropertyUtil.isUserDefault()) {
            Logger.debug("PackageUtil","isUserDefault is true, isSupportOnlineMargin false");
            return false;
        }

        String path = PictorialApp.getPatchVersion(context);
        String model = DeviceInfo.getDeviceName();

        if (!TextUtils.isEmpty(path) && !"unknown".equals(path)) {
            return true;
        }

        boolean support= "BlackviewSHARK8".equals(model) || "BlackviewTab80".equals(model);
        if (support) {
            Logger.debug("PackageUtil","isSupportOnlineMargin deviceModel:" + model+" patchVer:"+path);
        }

        return support;
    }

    /**
     * Any Exception from getPackageInfo, such as the name-not-found case for an absent package,
     * leaves packageInfo null and gives false, without logging.
     */
    public static boolean isPackageInstalled(Context context, String pckName) {
        boolean bRet = false;
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(pckName, 0);
        } catch (Exception e) {
        }

        if (packageInfo != null) {
            bRet = true;
        }

        return bRet;
    }

    public static Context getProtectedContext(Context context) {
        // Only a context that already reports device-protected storage is replaced by a fresh
        // device-protected context created from it; any other context, and null, is returned
        // unchanged.
        return context != null && context.isDeviceProtectedStorage() ? context.createDeviceProtectedStorageContext() : context;
    }
}

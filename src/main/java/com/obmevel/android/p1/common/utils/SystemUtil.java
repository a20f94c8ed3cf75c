/*
 * Reports device, build and locale facts. Some answers follow PropertyUtil's force-release flag:
 * when it is set, getBuildType answers "user" and isTestModel answers 0 whatever the real build or
 * files. Locale answers come from the first locale of the context's configuration, while getLang
 * reads a system property through readPropertyString. Lookups that catch errors return "" or the
 * given default.
 */
package com.obmevel.android.p1.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

public class SystemUtil {
    public static String getBrand() {
        return Build.BRAND;
    }
    public static String getBuildId() {
        return Build.ID;
    }

    public static String getBuildType() {
        // Force-release makes any build report as a user build.
        if (PropertyUtil.isForceRelease()) {
            return "user";
        } else {
            return Build.TYPE;
        }
    }

    public static String getCountryCode(Context ctx) {
        try {
            Configuration config = ctx.getResources().getConfiguration();
            // Uses the first entry of the locale list, e.g. en_US gives "US"; any error yields "".
            Locale locale = config.getLocales().get(0);
            if (locale != null) {
                return locale.getCountry();
            }
        } catch (Throwable e) {
        }
        return "";
    }

    public static String getLang() {
        try {
            return readPropertyString("ro.product.locale.language", "");
        } catch (Throwable e) {
        }
        return "";
    }

    public static String getLanguage(Context ctx) {
        try {
            Configuration config = ctx.getResources().getConfiguration();
            Locale locale = config.getLocales().get(0);
            if (locale != null) {
                String country = locale.getCountry();
                // Only the country is checked, so a locale in Taiwan, Hong Kong or Macau maps to a
                // Chinese resource tag even for another language: en_HK returns "zh-rHK". Other
                // locales return the bare language, e.g. fr_FR gives "fr".
                if(!TextUtils.isEmpty(country)){
                    //zh-rCN, zh-rTW, zh-rHK, zh-rMO
                    if (country.contains("TW")){
                        return "zh-rTW";
                    }
                    else if (country.contains("HK")){
                        return "zh-rHK";
                    }
                    else if(country.contains("MO")) {
                        return "zh-rMO";
                    }
                }
                return locale.getLanguage();
            }
        } catch (Throwable e) {
        }
        return "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getTimeZoneId() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }

    /**
     * Returns 1 when the file /sdcard/c.power.log exists and force-release is off, otherwise 0.
     */
    public static int isTestModel() {
        if (PropertyUtil.isForceRelease()) {
            return 0;
        } else {
            File file = new File("/sdcard/c.power.log");
            try {
                return file.exists() ? 1 : 0;
            } catch (Throwable e) {
                Log.e("SystemUtil", "isTestModel", e);
            }
            return 0;
        }
    }

    /**
     * Calls SystemProperties.get(String) by reflection; defValue is returned only when that call
     * throws, so an unset property yields whatever the one-argument get returns.
     */
    public static String readPropertyString(String key, String defValue) {
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getDeclaredMethod("get",
                    String.class);
            method.setAccessible(true);
            return (String) method.invoke(null, key);
        } catch (Throwable e) {
            return defValue;
        }
    }
}

package com.obmevel.android.p1.common.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads system properties through reflection, since SystemProperties is not in the public SDK.
 */
public class PropertyUtil {
    public static boolean isPadFac() {
        // This is an exact match, so a comma-separated list that contains tablet does not count.
        return "tablet".equals(getProperty("ro.build.characteristics", ""));
    }

    public static boolean isForceRelease() {
        String ret = getProperty("debug.power.force", "");
        return "true".equals(ret);
    }

    public static boolean isProRelease() {
        String ret = getProperty("debug.power.release", "");
        return "true".equals(ret);
    }

    public static boolean isProDebug() {
        // The force-release flag overrides debug.power.enable.
        if (isForceRelease()) {
            return false;
        } else {
            String ret = getProperty("debug.power.enable", "");
            return "true".equals(ret);
        }
    }

    public static String getProductId() {
        String ret = getProperty("ro.vendor.build.id", "");
        if (TextUtils.isEmpty(ret)) {
            return "unknown";
        } else {
            return ret;
        }
    }

    /**
     * Any failure to find or invoke the method returns defaultValue.
     */
    public static String getProperty(String property, String defaultValue) {
        try {
            try {
                Class SystemProperties = Class.forName("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("get", String.class, String.class);
                String result = (String) get.invoke(SystemProperties, property, "unknown");
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        } catch (Throwable e) {
            return defaultValue;
        }

    }
}

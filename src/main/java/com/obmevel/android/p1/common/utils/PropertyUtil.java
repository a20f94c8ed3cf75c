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

    public static String getCharacteristics() {
        return getProperty("ro.build.characteristics", "");
    }

    /**
     * Android Go builds mark themselves as low-RAM devices.
     */
    public static boolean isAndroidGoDevice() {
        return "true".equals(getProperty("ro.config.low_ram", ""));
    }

    /**
     * True on a "user" build, the one shipped to users.
     */
    public static boolean isUserDefault() {
        return "user".equals(getProperty("ro.build.type", ""));
    }

    /**
     * Factory default of the pictorial switch: on unless the property is "0" or "false".
     */
    public static boolean getDefaultPicSwitch() {
        String ret = getProperty("ro.blackview.pictorial.switch", "");
        return !"0".equals(ret) && !"false".equalsIgnoreCase(ret);
    }

    /**
     * The factory display density as a scale (ro.sf.lcd_density / 160, e.g. 440 gives 2.75), or
     * 0 when the property is unset or not a number.
     */
    public static float getFactoryDensity() {
        try {
            int dpi = Integer.parseInt(getProperty("ro.sf.lcd_density", "").trim());
            return dpi > 0 ? dpi / 160f : 0f;
        } catch (Throwable e) {
            return 0f;
        }
    }

    /**
     * Raw widget top-margin property for the given suffix ("_portrait", "_land", "_land_pc");
     * callers skip "" and "unknown".
     */
    public static String getMarginTop(String suffix) {
        return getProperty("ro.blackview.widget.margin_top" + suffix, "");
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

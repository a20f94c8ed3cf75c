package com.android.manager.track.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.obmevel.android.p1.common.utils.SystemUtil;

import java.util.UUID;

/**
 * Build, version and screen readers for the analytics and request parameters.
 */
public class SystemUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /**
     * Same as SystemUtil.getBuildType: "user" when the force-release property is set.
     */
    public static String getBuildType() {
        return SystemUtil.getBuildType();
    }

    /**
     * 1 when the test marker file exists and force release is off, otherwise 0.
     */
    public static int isTestModel() {
        return SystemUtil.isTestModel();
    }

    public static String getOSBuildDisplay() {
        return Build.DISPLAY;
    }

    public static String getOSBuildIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getOSRelease() {
        return Build.VERSION.RELEASE;
    }

    public static int getOSApiInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSelfVersionCode(Context context) {
        return DeviceUtil.getVersionCode(context);
    }

    public static String getSelfVersionName(Context context) {
        return DeviceUtil.getVersionName(context);
    }

    /**
     * True while the display is interactive; false when the context is null or on any failure.
     */
    public static boolean isScreenOn(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm != null && pm.isInteractive();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 16 lowercase hex characters taken from a random UUID.
     */
    public static String generateShortRequestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}

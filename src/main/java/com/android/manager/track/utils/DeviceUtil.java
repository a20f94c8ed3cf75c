/*
 * Static helpers for device and package information. They expose build fields, a random UUID, the
 * package name, the version code and name, an MD5 hex digest and a check for placeholder ids. The
 * package name and version values are cached in public static fields after the first successful
 * lookup.
 */
package com.android.manager.track.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {
    private static String TAG = "M1Util";
    /**
     * 当前APK程序的版本号
     */
    public static int APK_VERSION_CODE;

    /**
     * 当前APK程序的版本名字
     */
    public static String APK_VERSION_NAME;
    public static String APK_PKG_NAME;

    /**
     * True for null or a zero-length string.
     */
    private static boolean empty(String value) {
        return (value == null) || (value.length() <= 0);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /***
     * 获取设备生产商
     */
    public static String getMA() {
        return Build.MANUFACTURER;
    }

    /**
     * Caches the package name after the first successful read. If the lookup throws, for example
     * on a null context, the cached value is returned, which may still be null.
     */
    public static String getPkgName(Context context) {
        try {
            if (TextUtils.isEmpty(APK_PKG_NAME)) {
                APK_PKG_NAME = context.getPackageName();
            }
            return APK_PKG_NAME;
        } catch (Throwable e) {
            return APK_PKG_NAME;
        }
    }

    /**
     * 获取UUID
     */
    public static String getUUID() {
        // Random UUID without dashes, uppercased: 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase(Locale.getDefault());
    }

    /***
     * 获取systemVersion
     */
    public static String getVC() {
        return Build.VERSION.SDK_INT + "";
    }

    public static int getVersionCode(Context context) {

        // A code of 0 or less means it has not been looked up yet. If the package is not found it
        // stays 0, and the lookup is tried again on the next call.
        if (APK_VERSION_CODE <= 0) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                APK_VERSION_CODE = pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return APK_VERSION_CODE;
    }

    public static String getVersionName(Context context) {
        // The name is looked up while empty; a missing package leaves it null, so the next call
        // retries.
        if (TextUtils.isEmpty(APK_VERSION_NAME)) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                APK_VERSION_NAME = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return APK_VERSION_NAME;
    }

    /**
     * Returns the MD5 of the string's bytes as lowercase hex, or "" for empty input or when MD5 is
     * unavailable.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0–255, and single digits are
                // padded, e.g. byte -1 → "ff" and 5 → "05", so the result is always 32 characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Rejects null, empty, all-zero strings such as "0000", and the literal text "null".
     */
    public static boolean valid(String value) {
        return (!empty(value))
                && (!value.matches("[0]+"))
                && (!value.equals("null"));
    }
}

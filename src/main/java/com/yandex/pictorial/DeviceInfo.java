/*
 * Builds a compact device name from Build.BRAND and Build.MODEL and caches it. The volatile field
 * plus double-checked locking makes getDeviceName compute the name at most once.
 */
package com.yandex.pictorial;

import android.os.Build;

public class DeviceInfo {
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static volatile String deviceName;

    public static String getDeviceName() {
        if (deviceName == null) {
            synchronized (DeviceInfo.class) {
                if (deviceName == null) {
                    deviceName = buildDeviceName();
                }
            }
        }
        return deviceName;
    }

    public static String buildDeviceName() {
        String name = Build.MODEL;
        String brand = Build.BRAND;
        // The brand is prefixed only when the model lacks it, so brand "Acme" with model "X 10"
        // becomes "AcmeX 10", then "AcmeX10" after spaces are removed, before normalization.
        if (!isEmpty(brand) && !name.startsWith(brand)) {
            name = brand + name;
        }
        if (!isEmpty(name)) {
            name = name.replaceAll(" ", "");
        }
        name = StringUtils2.normalize(name);
        return name;
    }

}

package com.yandex.pictorial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads a meta-data value from the manifest of an installed package.
 */
public class MetaDataReader {

    /**
     * The value as text; "" when the package is not installed or has no such meta-data.
     */
    public static String getMetaData(Context context, String packageName, String key) {
        if (context == null || packageName == null || key == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug("MetaDataReader", "not installed: " + packageName);
        } catch (Throwable t) {
            Logger.error("MetaDataReader", "getMetaData " + packageName + " " + key, t);
        }
        return "";
    }

    public static String read(Context context, String packageName, String key) {
        return getMetaData(context, packageName, key);
    }
}

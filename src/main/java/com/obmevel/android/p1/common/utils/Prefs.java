/*
 * Stores strings in the private SharedPreferences file named by SR_NAME and keeps a per-install
 * device id there. getDeviceUuid reads DEVICE_UUID through getString and, when it is absent or
 * empty, creates a random UUID and saves it with putString, so later calls return the stored
 * value. Both accessors log failures and fall back instead of throwing.
 */
package com.obmevel.android.p1.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/*
 * Accessed SharedPreferences file name: pictorial.prefs
 */
public class Prefs {
    private static final String SR_NAME = "pictorial.prefs";
    private static final String TAG = "Prefs";
    public static final String DEVICE_UUID = "device-uuid";
    public static String getDeviceUuid(Context context) {
        String uuid = getString(context,DEVICE_UUID, "");
        // An empty stored value is treated like a missing one and replaced.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            putString(context,DEVICE_UUID, uuid);
        }
        return uuid;
    }
    public static String getString(Context context, final String key, final String defaultValue) {
        try {
            SharedPreferences sp = context.getSharedPreferences(SR_NAME, Context.MODE_PRIVATE);
            return sp.getString(key, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "[" + key + "][" + defaultValue + "] get string failed: " + e);
        }
        return defaultValue;
    }
    public static boolean putString(Context context,final String key, final String value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(SR_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sp.edit();
            // Null is stored as "", which getDeviceUuid would treat as unset.
            editor.putString(key, value == null ? "" : value);
            // apply writes to disk in the background, so true means the edit was queued; the value
            // is readable at once in this process.
            editor.apply();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "[" + key + "][" + value + "] put string failed: " + e);
        }
        return false;
    }
}

/*
 * Gives static typed access to one private SharedPreferences file, choosing the getter or setter
 * from the runtime type of the default or stored value. Writes use apply(), so they reach memory
 * at once and disk asynchronously.
 */
package com.obmevel.android.p1.ad.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final String PREF_NAME = "media_slot.prefs";

    public static void clear(Context context) {
        sprefs(context).edit().clear().apply();
    }

    public static boolean contains(Context context, String key) {
        return sprefs(context).contains(key);
    }

    /**
     * The default value's class picks the getter: get(ctx, "k", 0) calls getInt and returns a
     * boxed Integer. A null default matches no instanceof check and throws IllegalStateException.
     * A key stored under a different type makes SharedPreferences throw ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof String) {
            return sprefs(context).getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sprefs(context).getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sprefs(context).getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sprefs(context).getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sprefs(context).getLong(key, (Long) defaultValue);
        } else {
            throw new IllegalStateException("unsupported data type");
        }
    }

    /**
     * Any other type is stored as its toString() text, so it must be read back with a String
     * default; a null val fails at toString().
     */
    public static void put(Context context, String key, Object val) {
        SharedPreferences.Editor editor = sprefs(context).edit();
        if (val instanceof String) {
            editor.putString(key, (String) val);
        } else if (val instanceof Integer) {
            editor.putInt(key, (Integer) val);
        } else if (val instanceof Boolean) {
            editor.putBoolean(key, (Boolean) val);
        } else if (val instanceof Float) {
            editor.putFloat(key, (Float) val);
        } else if (val instanceof Long) {
            editor.putLong(key, (Long) val);
        } else {
            editor.putString(key, val.toString());
        }
        editor.apply();
    }

    public static void remove(Context context, String key) {
        sprefs(context).edit().remove(key).apply();
    }

    private static SharedPreferences sprefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}

/*
 * Stores values as strings in a private preferences file reached through a protected context. Ints
 * are written as their decimal text and parsed back. Any failure is logged and turned into the
 * caller's default or false, so callers never see exceptions.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.yandex.laz.AppContextHolder;

public class PrefUtils {
    /**
     * Missing keys return def's text. An empty stored string, which putString writes for null,
     * also gives def, and unparseable text gives def after logging.
     */
    public static int getInt(Context context, String key, int def) {
        String value = getString2(context, key, Integer.toString(def));
        int v;
        try {
            if (!TextUtils.isEmpty(value))
                v = Integer.parseInt(value);
            else v = def;
        }
        catch (Exception e) {
            v = def;
            Logger.log("Prefs", "[" + key + "]["+ value +"] parse int failed: " + e);
        }
        return v;
    }


    /**
     * The parameter named def is the value written, not a fallback.
     */
    public static boolean putInt(Context context, String key, int def) {
        return putString(context, key, Integer.toString(def));
    }


    public static String getString2(Context context, String name, String def) {
        SharedPreferences sp;
        String v;
        try {
            sp = AppContextHolder.getProtectedContext(context).getSharedPreferences("pictorial.LargePrefs", Context.MODE_PRIVATE);
            v = sp.getString(name, def);
        }
        catch (Exception e) {
            v = def;
            Logger.log("Prefs", "[" + name + "]["+ def +"] get string failed: " + e);
        }
        return v;
    }


    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;
        try {
            sp = AppContextHolder.getProtectedContext(context).getSharedPreferences("pictorial.LargePrefs", Context.MODE_PRIVATE);
            editor = sp.edit();
            editor.putString(key, value == null ? "" : value);
            // apply() updates the in-memory prefs at once and writes to disk asynchronously, so
            // true means accepted, not yet persisted.
            editor.apply();
            return true;
        } catch (Exception e) {
            Logger.log("Prefs", "[" + key + "][" + value + "] put string failed: " + e);
        }
        return false;
    }
}

package com.obmevel.android.p1.common.log;

import android.util.Log;

/**
 * Log of the ad layer. Every line goes to android.util.Log under one global tag, with the caller's
 * tag in brackets. Nothing is written until logging is enabled.
 */
public class LOG {
    private static volatile boolean sEnabled = false;
    private static volatile String sTag = "adx";

    private static String format(String tag, String msg) {
        return "[" + tag + "] " + msg;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(sTag, format(tag, msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(sTag, format(tag, msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            Log.w(sTag, format(tag, msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(sTag, format(tag, msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sEnabled) {
            Log.e(sTag, format(tag, msg), tr);
        }
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    /**
     * A null or empty tag keeps the current one.
     */
    public static void setTag(String tag) {
        if (tag != null && !tag.isEmpty()) {
            sTag = tag;
        }
    }
}

package com.obmevel.android.p1.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

/**
 * App name, user agent and screen size in dp.
 */
public class SystemUtils {

    /**
     * The application label, or the package name when the label cannot be read.
     */
    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Throwable e) {
            return context.getPackageName();
        }
    }

    /**
     * The WebView user agent. Without a WebView (or on any failure) the JVM's http.agent, or "".
     */
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    public static float getScreenHeightDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / dm.density;
    }
}

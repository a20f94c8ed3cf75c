/*
 * Classifies the device as phone or tablet and exposes Build identity strings. isTablet ORs three
 * checks: the screen measured by isPad and screenSize, the ro.build.characteristics property read
 * through PropertyUtil, and a Global setting read by isPcMode. Each check that can fail catches
 * its own error and counts as false, so one failure does not stop the others.
 */
package com.obmevel.android.p1.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.view.WindowMetrics;

public class DeviceUtils {
    public static final String DT_PHONE = "phone";
    public static final String DT_TABLET = "tablet";

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceType(Context ctx) {
        if (isTablet(ctx)) {
            return DT_TABLET;
        } else {
            return DT_PHONE;
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * True when the diagonal is at least 8 inches or the smallest width is at least 600dp.
     */
    private static boolean isPad(Context context) {
        try {
            final double size = screenSize(context);
            final int sw = context.getResources().getConfiguration().smallestScreenWidthDp;

            return size >= 8 || sw >= 600;
        } catch (Throwable e) {
            Log.e("DensityUtil", "isPad", e);
            return false;
        }
    }

    private static boolean isPcMode(Context context) {
        try {
            // PC 模式
            int val = Settings.Global.getInt(context.getContentResolver(), "enable_bv_pc_mode", 0);
            return val != 0;
        } catch (Throwable e) {
            Log.e("DensityUtil", "isPcMode", e);
            return false;
        }
    }

    public static boolean isTablet(Context context) {
        return isPad(context) || PropertyUtil.isPadFac() || isPcMode(context);
    }

    /**
     * On Android 11 and later the pixels come from the maximum window bounds and the dpi from
     * resource display metrics; earlier versions take both from the default display's real
     * metrics. Example: 1200x1920 px at 240 dpi gives sqrt(5²+8²) ≈ 9.43 inches.
     */
    private static double screenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        int widthPixels;
        int heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics mwm = wm.getMaximumWindowMetrics();
            widthPixels = mwm.getBounds().width();
            heightPixels = mwm.getBounds().height();
            dm = context.getResources().getDisplayMetrics();
        } else {
            wm.getDefaultDisplay().getRealMetrics(dm);
            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
        }

        // Sorting pairs the short side with xdpi and the long side with ydpi in either
        // orientation.
        final int w = Math.min(widthPixels, heightPixels);
        final int h = Math.max(widthPixels, heightPixels);

        // 屏幕尺寸（单位英寸）
        final double screenInches = Math.sqrt(Math.pow(w / dm.xdpi, 2) + Math.pow(h / dm.ydpi, 2));

        return screenInches;
    }
}

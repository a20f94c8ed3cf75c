/*
 * Static helpers that read screen size, density, font scale and system settings from a Context to
 * classify the device. Most catch any Throwable and return a neutral default (false, 0 or 0f)
 * instead of failing. Tablet detection chains isPad, factory properties and the PC-mode setting.
 * isPad combines the physical diagonal from getScreenDiagonalInches with the smallest width.
 * getDeviceType and isPadLandscape build on isTablet.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.obmevel.android.p1.common.utils.PropertyUtil;

public class DisplayUtils {
    /**
     * True only when the user's font scale is above 1.0; any failure reports false.
     */
    public static boolean isLargeFont(Context ctx) {
        try {
            return ctx.getResources().getConfiguration().fontScale > 1.0f;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 2.75, 10dp gives 27.5 + 0.5 = 28.0,
     * cast to 28. If reading the density fails, the error is logged and the unscaled dp value is
     * truncated and returned.
     */
    public static int dipToPx(Context context, float dpVal) {
        try {
            dpVal = (context.getResources().getDisplayMetrics().density * dpVal) + 0.5f;
        } catch (Throwable e) {
            Logger.error("[SmartWall]", "dip2px exception ", e);
        }
        return (int) dpVal;
    }

    public static int getDensityDpi(Context context) {
        try {
            return context.getResources().getDisplayMetrics().densityDpi;
        } catch (Throwable th) {
            return 0;
        }
    }

    /**
     * Display density scale (e.g. 2.75); 0 on any failure.
     */
    public static float getDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Throwable th) {
            return 0f;
        }
    }

    /**
     * A smallest width under 360dp counts as a small screen; any failure reports false.
     */
    public static boolean isSmallScreen(Context context) {
        try {
            return context.getResources().getConfiguration().smallestScreenWidthDp < 360;
        } catch (Throwable th) {
            return false;
        }
    }

    public static String getDeviceType(Context ctx) {
        return isTablet(ctx) ? "tablet" : "phone";
    }

    /**
     * Full physical display height from getRealSize, not reduced by system bars; 0 on any failure.
     */
    public static int getRealHeight(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            return point.y;
        } catch (Throwable th) {
            return 0;
        }
    }

    public static int getRealWidth(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            return point.x;
        } catch (Throwable th) {
            return 0;
        }
    }

    /**
     * Unlike getRealHeight this has no catch, so a failure inside propagates; a missing window
     * service gives 0.
     */
    public static float getHeightPixels(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(dm);
            return dm.heightPixels;
        }
        return 0.0f;
    }

    /**
     * Orientation value 2 is landscape, so this is true only for a device that isTablet accepts
     * while it is currently in landscape.
     */
    public static boolean isPadLandscape(Context ctx) {
        if (!isTablet(ctx)) {
            return false;
        }
        Configuration cf = ctx.getResources().getConfiguration();
        boolean landscape = cf.orientation == 2;
        return landscape;
    }

    /**
     * Reports whether the display density was raised above the factory value. With a factory
     * density of 2.75 and a current density of 3.0, it logs the metrics and returns true. A
     * factory value of 0 or less, or any failure, gives false.
     */
    public static boolean isDensityScaled(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float factoryDensity = PropertyUtil.getFactoryDensity();
            if (factoryDensity > 0.0f && factoryDensity < displayMetrics.density) {
                Logger.info("DensityUtil", "density:" + displayMetrics.density + " densityDpi:" + displayMetrics.densityDpi + " scaledDensity:" + displayMetrics.scaledDensity + " realDensity:" + factoryDensity);
                return true;
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Either a diagonal of at least 8 inches or a smallest width of at least 600dp makes a pad.
     * Failures, including those from the diagonal calculation, are logged and report false.
     */
    public static boolean isPad(Context context) {
        try {
            double diagonal = getScreenDiagonalInches(context);
            Configuration configuration = context.getResources().getConfiguration();
            int smallestScreenWidthDp = configuration.smallestScreenWidthDp;
            if (diagonal >= 8.0d || smallestScreenWidthDp >= 600) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            Logger.error("DensityUtil", "isPad", e);
            return false;
        }
    }

    /**
     * Any nonzero value of this global setting counts as PC mode; a missing setting defaults to 0,
     * and errors are logged and give false.
     */
    public static boolean isPcMode(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), "enable_bv_pc_mode", 0) != 0;
        } catch (Throwable e) {
            Logger.error("DensityUtil", "isPcMode", e);
            return false;
        }
    }

    public static boolean isRoundScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_ROUND_MASK) == Configuration.SCREENLAYOUT_ROUND_YES;
    }

    /**
     * Computes the diagonal in inches from pixel size and dpi. From API 30 the maximum window
     * bounds and the resource display metrics are used; before that, the default display's real
     * metrics supply both. Example: 1080x2400 at 400 dpi gives 2.7 and 6.0 inches, and sqrt(7.29 +
     * 36) ≈ 6.58. There is no catch here, so callers handle failures.
     */
    public static double getScreenDiagonalInches(Context context) {
        int realWidth;
        int realHeight;
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
            realWidth = windowMetrics.getBounds().width();
            realHeight = windowMetrics.getBounds().height();
            displayMetrics = context.getResources().getDisplayMetrics();
        } else {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getRealMetrics(displayMetrics);
            realWidth = displayMetrics.widthPixels;
            realHeight = displayMetrics.heightPixels;
        }
        int shortSide = Math.min(realWidth, realHeight);
        int longSide = Math.max(realWidth, realHeight);
        return Math.sqrt(Math.pow(shortSide / displayMetrics.xdpi, 2.0d) + Math.pow(longSide / displayMetrics.ydpi, 2.0d));
    }

    /**
     * Short-circuits in this order, so the PC-mode setting is read only when both earlier checks
     * are false.
     */
    public static boolean isTablet(Context ctx) {
        return isPad(ctx) || PropertyUtil.isPadFac() || isPcMode(ctx);
    }
}

/*
 * Holds static helpers for running work on the main thread, posting delayed tasks, showing toasts
 * and reading display metrics.
 */
package com.obmevel.android.p1.ad.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.obmevel.android.p1.common.async.Implementable;

public class UiUtils {
    /**
     * Rounds to nearest for positive values: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, double dpVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5);
    }

    /**
     * Returns widthPixels as a float without dividing by density, so the result is in pixels.
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float width = dm.widthPixels;
        return width;
    }

    /**
     * Creates a new main-looper Handler on each call, so the task can be cancelled only through a
     * Handler that holds the same runnable.
     */
    public static void runDelayedOnUiThread(Runnable runnable, long delayMillis) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Threads without a looper get null from myLooper() and so return false.
     */
    public static boolean runOnMainUiThread() {
        Looper looper = Looper.myLooper();
        Looper uiLooper = Looper.getMainLooper();
        return (looper != null && looper == uiLooper);
    }

    /**
     * Callers may see the runnable run synchronously, both for an Activity on the UI thread and
     * for any context already on the main thread; only other threads have it posted.
     */
    public static void runOnUiThread(Context context, Runnable runnable) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else if (runOnMainUiThread()) {
            runnable.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    /**
     * The Toast is built inside the UI-thread task because Toast needs a thread with a looper.
     */
    public static void showToast(Context context, String message) {
        UiUtils.runOnUiThread(context, new Implementable("showToast") {
            @Override
            public void implement() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

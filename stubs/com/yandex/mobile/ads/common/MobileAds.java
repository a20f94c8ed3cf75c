// Stand-in for the Yandex Mobile Ads SDK (not served here): the SDK entry point.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private MobileAds() {
    }

    /** Nothing to set up here: answers on the main looper that the SDK is ready. */
    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationCompleted();
            }
        });
    }

    public static String getLibraryVersion() {
        return "stand-in";
    }
}

package com.yandex.pictorial;

import android.util.Log;

/**
 * Options passed to AdxApiImpl.init. The ad SDK's own logging is on only when the device enables
 * debug logging for the "AdxSdk" tag (adb shell setprop log.tag.AdxSdk DEBUG).
 */
public final class AdxInitOptions {

    private AdxInitOptions() {
    }

    /** Returns isLogEnable for AdxApiImpl.init. */
    public static boolean create() {
        return Log.isLoggable("AdxSdk", Log.DEBUG);
    }
}

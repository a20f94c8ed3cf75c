// Stand-in for the ByteDance CSJ SDK (not served here): start-up; start() reports success on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static volatile boolean initialized;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        initialized = true;
    }

    public static void start(Callback callback) {
        StandInAd.post(callback::success);
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}

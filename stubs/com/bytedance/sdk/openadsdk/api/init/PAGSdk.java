// Stand-in for the Pangle SDK (not served here): start-up; init reports success on the main looper.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.StandInAd;

public final class PAGSdk {
    private PAGSdk() {
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        StandInAd.setAppContext(context);
        StandInAd.post(callback::success);
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}

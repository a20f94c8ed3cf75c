// Stand-in for the Kuaishou ad SDK (not served here): start-up and the ad loader.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}

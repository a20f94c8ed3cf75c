// Stand-in for the Kaijia ad SDK (not served here): start-up and lifecycle.
package com.kaijia.adsdk.center;

import android.content.Context;

public class AdCenter {
    private static final AdCenter INSTANCE = new AdCenter();

    private AdCenter() {
    }

    public static AdCenter getInstance(Context context) {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    /** The stand-in has nothing to resume. */
    public void onResume() {
    }
}

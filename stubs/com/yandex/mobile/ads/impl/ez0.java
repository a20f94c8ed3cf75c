// Stand-in for an internal type of the Yandex Mobile Ads SDK (not served here), named only by the dead
// com/yandex/pictorial/CacheLoadTask.java: just enough for that file to compile; no behaviour.
package com.yandex.mobile.ads.impl;

import android.content.Context;

import java.util.HashMap;

public final class ez0 {
    private ez0() {
    }

    public interface a {
    }

    public static void OooO00o(com.monetization.ads.mediation.base.a baseAd, Context context, HashMap params, az0 config,
            ez0 loader, hx0 listener, a callback, yk settings, long startTime) {
    }
}

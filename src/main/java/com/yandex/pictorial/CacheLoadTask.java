/*
 * Bundles the nine arguments of one static call into a Runnable, so that the call can run later or
 * on another thread. The constructor stores an ad object, an Android Context, a parameter map, a
 * config, a loader, a listener, a callback, a settings object and a start time. run passes all
 * nine to ez0.OooO00o in a fixed order, so that order must keep matching the callee's parameter
 * list.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.yandex.mobile.ads.impl.hx0;
import com.yandex.mobile.ads.impl.yk;

import java.util.HashMap;

public final class CacheLoadTask implements Runnable {
    public final com.monetization.ads.mediation.base.a baseAd;
    public final com.yandex.mobile.ads.impl.az0 config;
    public final Context context;
    public final com.yandex.mobile.ads.impl.ez0.a callback;
    public final hx0 listener;
    public final HashMap params;
    public final com.yandex.mobile.ads.impl.ez0 loader;
    public final yk settings;
    public final long startTime;

    public CacheLoadTask(final com.monetization.ads.mediation.base.a baseAd, final Context context, final HashMap params,
            final com.yandex.mobile.ads.impl.az0 config, final com.yandex.mobile.ads.impl.ez0 loader, final hx0 listener,
            final com.yandex.mobile.ads.impl.ez0.a callback, final yk settings, final long startTime) {
        this.baseAd = baseAd;
        this.context = context;
        this.params = params;
        this.config = config;
        this.loader = loader;
        this.listener = listener;
        this.callback = callback;
        this.settings = settings;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        // All fields are final and set only in the constructor, so running the same task twice
        // repeats the identical call with the identical arguments.
        com.yandex.mobile.ads.impl.ez0.OooO00o(this.baseAd, this.context, this.params, this.config, this.loader,
                this.listener, this.callback, this.settings, this.startTime);
    }
}

// Stand-in for the Yandex Mobile Ads SDK (not served here): loads app-open ads. A load answers on the main
// looper, with the listener registered at that time.
package com.yandex.mobile.ads.appopenad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;

public class AppOpenAdLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AppOpenAdLoadListener listener;

    public AppOpenAdLoader(Context context) {
    }

    public void setAdLoadListener(AppOpenAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdLoaded(new AppOpenAd());
            }
        });
    }
}

// Stand-in for the Yandex Mobile Ads SDK (not served here): loads native ads. A load answers on the main
// looper, with the listener registered at that time.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdLoaded(new NativeAd());
            }
        });
    }
}

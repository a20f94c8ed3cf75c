// Stand-in for the AppLovin MAX SDK (not served here): loads native ads. A load answers on the main looper,
// with the listener registered at that time, and renders the plain ad into the given view.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxNativeAdListener listener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads without a view: the listener gets a null view and renders the ad itself. */
    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView nativeAdView) {
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) {
                    listener.onNativeAdLoadFailed(adUnitId, new MaxError(-1, "No ad unit id"));
                }
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, new MaxNativeAd());
            if (nativeAdView != null) {
                render(nativeAdView, ad);
            }
            if (listener != null) {
                listener.onNativeAdLoaded(nativeAdView, ad);
            }
        });
    }

    public void render(MaxNativeAdView nativeAdView, MaxAd ad) {
        nativeAdView.bind(ad.getNativeAd(), v -> {
            if (listener != null) {
                listener.onNativeAdClicked(ad);
            }
        });
    }

    public void destroy(MaxAd ad) {
        if (ad != null && ad.getNativeAd() != null) {
            ad.getNativeAd().destroyed = true;
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}

// Stand-in for the AppLovin MAX SDK (not served here): the app-open ad.
// loadAd answers on the main looper; showAd shows the plain ad full screen over the context's activity until it is closed.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxAppOpenAd {
    private final String adUnitId;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;
    private boolean destroyed;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(-1, "No ad unit id"));
                }
                return;
            }
            loadedAd = new MaxAd(adUnitId, null);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return !destroyed && loadedAd != null;
    }

    /** Does nothing unless an ad is ready; a context that is not an activity cannot show it. */
    public void showAd() {
        mainHandler.post(() -> {
            MaxAd ad = loadedAd;
            if (destroyed || ad == null) {
                return;
            }
            loadedAd = null;
            Activity activity = context instanceof Activity ? (Activity) context : null;
            boolean shown = PlainAd.showFullScreen(activity, v -> {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }, dialog -> {
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
            });
            if (!shown) {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, new MaxError(-1, "No activity to show the ad in"));
                }
                return;
            }
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
        listener = null;
        revenueListener = null;
    }
}

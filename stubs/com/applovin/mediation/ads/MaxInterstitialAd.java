// Stand-in for the AppLovin MAX SDK (not served here): the interstitial ad.
// loadAd answers on the main looper; showAd shows the plain ad full screen until it is closed.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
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
        return loadedAd != null;
    }

    /** Does nothing unless an ad is ready; each loaded ad is shown once. */
    public void showAd(Activity activity) {
        mainHandler.post(() -> {
            MaxAd ad = loadedAd;
            if (ad == null) {
                return;
            }
            loadedAd = null;
            boolean shown = PlainAd.showFullScreen(activity, v -> {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }, dialog -> {
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
            });
            if (listener == null) {
                return;
            }
            if (shown) {
                listener.onAdDisplayed(ad);
            } else {
                listener.onAdDisplayFailed(ad, new MaxError(-1, "The activity cannot show an ad"));
            }
        });
    }
}

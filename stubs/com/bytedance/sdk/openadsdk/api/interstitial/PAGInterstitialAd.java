// Stand-in for the Pangle SDK (not served here): an interstitial ad. A load answers on the main looper;
// show() puts the plain ad in a dialog, reporting shown, clicks and, on closing, dismissed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.StandInAd;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener listener;

    private PAGInterstitialAd() {
    }

    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        StandInAd.post(() -> listener.onAdLoaded(new PAGInterstitialAd()));
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        StandInAd.showFullScreen(activity,
                () -> {
                    PAGInterstitialAdInteractionListener l = listener;
                    if (l != null) {
                        l.onAdShowed();
                    }
                },
                () -> {
                    PAGInterstitialAdInteractionListener l = listener;
                    if (l != null) {
                        l.onAdClicked();
                    }
                },
                () -> {
                    PAGInterstitialAdInteractionListener l = listener;
                    if (l != null) {
                        l.onAdDismissed();
                    }
                });
    }
}

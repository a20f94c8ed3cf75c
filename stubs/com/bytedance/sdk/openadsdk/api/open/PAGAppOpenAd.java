// Stand-in for the Pangle SDK (not served here): an app-open ad. A load answers on the main looper;
// show() puts the plain ad in a dialog, reporting shown, clicks and, on closing, dismissed.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.StandInAd;

public class PAGAppOpenAd {
    private PAGAppOpenAdInteractionCallback callback;

    private PAGAppOpenAd() {
    }

    public static void loadAd(String placementId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        StandInAd.post(() -> listener.onAdLoaded(new PAGAppOpenAd()));
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        StandInAd.showFullScreen(activity,
                () -> {
                    PAGAppOpenAdInteractionCallback c = callback;
                    if (c != null) {
                        c.onAdShowed();
                    }
                },
                () -> {
                    PAGAppOpenAdInteractionCallback c = callback;
                    if (c != null) {
                        c.onAdClicked();
                    }
                },
                () -> {
                    PAGAppOpenAdInteractionCallback c = callback;
                    if (c != null) {
                        c.onAdDismissed();
                    }
                });
    }
}

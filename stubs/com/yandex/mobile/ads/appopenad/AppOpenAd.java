// Stand-in for the Yandex Mobile Ads SDK (not served here): a loaded app-open ad. show() shows the plain ad full
// screen until it is closed.
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.PlainAd;

public class AppOpenAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AppOpenAdEventListener listener;

    AppOpenAd() {
    }

    public void setAdEventListener(AppOpenAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        mainHandler.post(() -> {
            boolean shown = PlainAd.showFullScreen(activity, v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }, dialog -> {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            });
            if (!shown) {
                if (listener != null) {
                    listener.onAdFailedToShow(new AdError("The activity cannot show an ad"));
                }
                return;
            }
            if (listener != null) {
                listener.onAdShown();
            }
            if (listener != null) {
                listener.onAdImpression(PlainAd.impressionData());
            }
        });
    }
}

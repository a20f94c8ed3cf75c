// Stand-in for the Google Mobile Ads SDK (not served here): an app-open (splash) ad.
// A load answers on the main looper; show() puts a plain full-screen ad (solid-colour image, title,
// body, call to action, close button) in a dialog over the activity, reports it shown, and reports it
// dismissed when the dialog closes.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd extends FullScreenAdStandIn {
    private AppOpenAd() {
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
            final AppOpenAd.AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadCallback == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: the ad unit id is empty."));
                } else {
                    loadCallback.onAdLoaded(new AppOpenAd());
                }
            }
        });
    }

    /** Told the outcome of a load. Both methods do nothing unless overridden. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}

/*
 * Loads a native express ad with attribute (0, 5) into the given container for the
 * interstitial-style slots. It shows the ad at once and keeps it in the ad field for destroyAd.
 * The listener forwards the SDK events to the caller's callback.
 */
package com.lanlelin.pictorial.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ad.gmd.AdAttribute;
import com.yandex.pictorial.Logger;

/**
 * 原生模板插屏
 */
public class InterstitialExpressAd implements AdProvider {
    public NativeExpressAd ad;

    @Override
    public void loadAd(final Activity activity, final String posId, final FrameLayout adContainer, AdEventListener.AdCallback callback) {
        try {
            // Same flow as InfoListAd2 with attribute 5. A failure only goes to Logger, and the
            // container stays visible.
            AdAttribute adAttribute = new AdAttribute(0, 5);
            // The attribute is set in the same call chain that creates the ad, just before
            // creation.
            NativeExpressAd nativeExpressAd = AdxApiImpl.getInstance().setAdAttribute(adAttribute).getNativeExpressAd(activity);

            nativeExpressAd.setAdType(posId);
            nativeExpressAd.setSlotId(posId);
            nativeExpressAd.setContainerView(adContainer);

            // Children are removed after the SDK receives the container but before load, so a
            // previous ad's views do not stay beside the new one.
            if(adContainer.getChildCount() > 0){
                adContainer.removeAllViews();
            }
            adContainer.setVisibility(View.VISIBLE);
            AdEventListener listener = new AdEventListener(activity, posId);
            listener.setCallback(callback);
            nativeExpressAd.setOnAdEventListener(listener);
            nativeExpressAd.load(1);

            nativeExpressAd.show();
            // Stored only after show returns, so a throw during setup keeps the previous
            // reference.
            ad = nativeExpressAd;
        } catch (Throwable t) {
            Logger.error("InterstitialAd", "loadAd exception ", t);
        }
    }

    @Override
    public void pauseAd() {
    }

    @Override
    public void resumeAd() {
    }

    @Override
    public void destroyAd() {
        if (ad != null) {
            // Only the most recently stored ad is closed.
            ad.close();
        }
    }

}

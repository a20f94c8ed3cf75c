/*
 * Lifecycle that every slot type shares: loadAd fills the container and connects the callback,
 * destroyAd closes the SDK object, and pauseAd and resumeAd do nothing in every provider shown.
 */
package com.lanlelin.pictorial.ad;

import android.app.Activity;
import android.widget.FrameLayout;

public interface AdProvider {
    void loadAd(final Activity activity, final String posId, final FrameLayout bannerLayout, AdEventListener.AdCallback callback);
    void pauseAd();
    void resumeAd();
    void destroyAd();
}

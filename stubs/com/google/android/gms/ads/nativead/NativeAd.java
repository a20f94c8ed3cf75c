// Stand-in for the Google Mobile Ads SDK (not served here): a loaded native ad. AdLoader makes the instances; a
// NativeAdView that shows one reports its impression and clicks through the two protected hooks.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    public abstract void destroy();

    /** Called by NativeAdView once the ad is on screen. */
    protected abstract void reportImpression();

    /** Called by NativeAdView when one of the ad's views is clicked. */
    protected abstract void reportClick();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}

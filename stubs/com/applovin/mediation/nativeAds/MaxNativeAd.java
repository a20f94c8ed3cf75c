// Stand-in for the AppLovin MAX SDK (not served here): the content of a native ad (a plain ad).
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    final String title = "AppLovin stand-in ad";
    final String body = "A plain native ad from the SDK stand-in.";
    final String advertiser = "Stand-in";
    final String callToAction = "Open";
    final int colour = 0xFF1565C0;
    boolean destroyed;

    MaxNativeAd() {
    }

    /** A destroyed ad can no longer be shown, so it counts as expired. */
    public boolean isExpired() {
        return destroyed;
    }
}

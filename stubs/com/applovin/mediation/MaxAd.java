// Stand-in for the AppLovin MAX SDK (not served here): a loaded ad, as the callbacks hand it over.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    private final String adUnitId;
    private final MaxNativeAd nativeAd;

    /** Built by the stand-in's loaders; nativeAd is null for banner and full-screen ads. */
    public MaxAd(String adUnitId, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    /** The stand-in earns nothing. */
    public double getRevenue() {
        return 0.0;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}

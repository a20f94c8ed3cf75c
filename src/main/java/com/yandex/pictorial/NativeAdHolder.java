/*
 * Groups an AppLovin MAX native ad loader, the loaded ad and its view; it has no behavior.
 */
package com.yandex.pictorial;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class NativeAdHolder {
    public MaxNativeAdLoader nativeAdLoader;
    public MaxAd ad;
    public MaxNativeAdView nativeAdView;

}

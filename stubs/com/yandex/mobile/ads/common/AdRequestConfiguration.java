// Stand-in for the Yandex Mobile Ads SDK (not served here): the request for an interstitial or app-open ad.
package com.yandex.mobile.ads.common;

public final class AdRequestConfiguration {
    private AdRequestConfiguration() {
    }

    public static final class Builder {
        /** The stand-in serves the same plain ad for every unit, so the id is not kept. */
        public Builder(String adUnitId) {
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration();
        }
    }
}

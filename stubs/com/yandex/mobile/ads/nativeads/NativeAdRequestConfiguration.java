// Stand-in for the Yandex Mobile Ads SDK (not served here): the request for a native ad.
package com.yandex.mobile.ads.nativeads;

import java.util.Map;

public final class NativeAdRequestConfiguration {
    private NativeAdRequestConfiguration() {
    }

    /** The stand-in serves the same plain ad for every request, so nothing is kept. */
    public static final class Builder {
        public Builder(String adUnitId) {
        }

        public Builder setParameters(Map<String, String> parameters) {
            return this;
        }

        public Builder setShouldLoadImagesAutomatically(boolean load) {
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration();
        }
    }
}

// Stand-in for the Facebook Audience Network SDK (not served here): a native ad whose load answers,
// on the main looper, with a plain ad for NativeAdView.render.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public NativeLoadAdConfigBuilder buildLoadAdConfig() {
        return new NativeLoadAdConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        StandInAd.post(() -> {
            NativeAdListener l = listener;
            if (l != null) {
                l.onMediaDownloaded(this);
                l.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    void reportClick() {
        NativeAdListener l = listener;
        if (l != null) {
            l.onAdClicked(this);
        }
    }

    void reportImpression() {
        NativeAdListener l = listener;
        if (l != null) {
            l.onLoggingImpression(this);
        }
    }

    public static class NativeLoadAdConfigBuilder {
        private NativeAdListener listener;

        public NativeLoadAdConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        /** The stand-in has no media to cache, so every flag is accepted alike. */
        public NativeLoadAdConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}

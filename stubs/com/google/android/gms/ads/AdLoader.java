// Stand-in for the Google Mobile Ads SDK (not served here): loads native ads. A load answers on the main looper
// with a plain native ad (headline, body, call to action, solid-colour icon and media, no video).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private static final int PLACEHOLDER_COLOR = 0xFF607D8B;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdLoadedListener = builder.nativeAdLoadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId) || nativeAdLoadedListener == null) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(new LoadAdError(1,
                                "Invalid request: an ad unit id and a native ad listener are needed."));
                    }
                    return;
                }
                nativeAdLoadedListener.onNativeAdLoaded(new PlaceholderNativeAd());
            }
        });
    }

    private class PlaceholderNativeAd extends NativeAd {
        private boolean destroyed;
        private boolean impressionReported;

        @Override
        public String getHeadline() {
            return "Test ad";
        }

        @Override
        public String getBody() {
            return "This is a placeholder ad.";
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public Image getIcon() {
            return new Image() {
                @Override
                public Drawable getDrawable() {
                    return new ColorDrawable(PLACEHOLDER_COLOR);
                }
            };
        }

        @Override
        public MediaContent getMediaContent() {
            return new MediaContent() {
                @Override
                public boolean hasVideoContent() {
                    return false;
                }

                @Override
                public VideoController getVideoController() {
                    return new VideoController();
                }
            };
        }

        @Override
        public void destroy() {
            destroyed = true;
        }

        @Override
        protected void reportImpression() {
            if (destroyed || impressionReported) {
                return;
            }
            impressionReported = true;
            if (adListener != null) {
                adListener.onAdImpression();
            }
        }

        /**
         * A click opens nothing here, so the "opened" overlay is closed again straight away.
         */
        @Override
        protected void reportClick() {
            if (destroyed || adListener == null) {
                return;
            }
            adListener.onAdClicked();
            adListener.onAdOpened();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adListener.onAdClosed();
                }
            });
        }
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

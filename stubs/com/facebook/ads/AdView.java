// Stand-in for the Facebook Audience Network SDK (not served here): a banner view whose load answers,
// on the main looper, with a plain ad and then an impression.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private AdSize adSize = AdSize.BANNER_HEIGHT_50;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        StandInAd.post(() -> {
            removeAllViews();
            TextView content = StandInAd.view(getContext());
            content.setMinHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
            content.setOnClickListener(v -> {
                AdListener l = listener;
                if (l != null) {
                    l.onAdClicked(this);
                }
            });
            addView(content);
            AdListener l = listener;
            if (l != null) {
                l.onAdLoaded(this);
                l.onLoggingImpression(this);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}

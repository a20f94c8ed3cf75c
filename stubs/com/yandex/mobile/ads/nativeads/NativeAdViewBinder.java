// Stand-in for the Yandex Mobile Ads SDK (not served here): which views of the app's layout a native ad fills.
package com.yandex.mobile.ads.nativeads;

import android.widget.ImageView;
import android.widget.TextView;

public final class NativeAdViewBinder {
    final NativeAdView nativeAdView;
    final TextView ageView;
    final TextView bodyView;
    final ImageView iconView;
    final MediaView mediaView;
    final TextView domainView;
    final TextView sponsoredView;
    final TextView titleView;
    final TextView callToActionView;

    private NativeAdViewBinder(Builder builder) {
        nativeAdView = builder.nativeAdView;
        ageView = builder.ageView;
        bodyView = builder.bodyView;
        iconView = builder.iconView;
        mediaView = builder.mediaView;
        domainView = builder.domainView;
        sponsoredView = builder.sponsoredView;
        titleView = builder.titleView;
        callToActionView = builder.callToActionView;
    }

    public TextView getDomainView() {
        return domainView;
    }

    public static final class Builder {
        private final NativeAdView nativeAdView;
        private TextView ageView;
        private TextView bodyView;
        private ImageView iconView;
        private MediaView mediaView;
        private TextView domainView;
        private TextView sponsoredView;
        private TextView titleView;
        private TextView callToActionView;

        public Builder(NativeAdView nativeAdView) {
            this.nativeAdView = nativeAdView;
        }

        public Builder setAgeView(TextView view) {
            ageView = view;
            return this;
        }

        public Builder setBodyView(TextView view) {
            bodyView = view;
            return this;
        }

        /** The plain ad has no feedback menu; the view is left as the layout made it. */
        public Builder setFeedbackView(ImageView view) {
            return this;
        }

        public Builder setIconView(ImageView view) {
            iconView = view;
            return this;
        }

        public Builder setMediaView(MediaView view) {
            mediaView = view;
            return this;
        }

        public Builder setDomainView(TextView view) {
            domainView = view;
            return this;
        }

        public Builder setSponsoredView(TextView view) {
            sponsoredView = view;
            return this;
        }

        public Builder setTitleView(TextView view) {
            titleView = view;
            return this;
        }

        public Builder setCallToActionView(TextView view) {
            callToActionView = view;
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}

// Stand-in for the Google Mobile Ads SDK (not served here): the container of a native ad's views. setNativeAd
// makes the registered asset views clickable and reports the impression once the view is on screen.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View priceView;
    private View storeView;
    private View advertiserView;
    private View starRatingView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        OnClickListener click = ad == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeAd current = nativeAd;
                if (current != null) {
                    current.reportClick();
                }
            }
        };
        View[] assets = {headlineView, bodyView, callToActionView, iconView, mediaView};
        for (View asset : assets) {
            if (asset != null) {
                asset.setOnClickListener(click);
            }
        }
        if (ad != null && isAttachedToWindow()) {
            postImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            postImpression();
        }
    }

    private void postImpression() {
        post(new Runnable() {
            @Override
            public void run() {
                NativeAd current = nativeAd;
                if (current != null) {
                    current.reportImpression();
                }
            }
        });
    }
}

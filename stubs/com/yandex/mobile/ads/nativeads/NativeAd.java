// Stand-in for the Yandex Mobile Ads SDK (not served here): a loaded native ad (a plain ad). Binding fills the
// app's views; the impression is reported once the ad's view is on screen.
package com.yandex.mobile.ads.nativeads;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.mobile.ads.common.PlainAd;

public class NativeAd {
    private NativeAdEventListener listener;
    private boolean impressionReported;

    NativeAd() {
    }

    public void setNativeAdEventListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    public String getInfo() {
        return PlainAd.TITLE;
    }

    public void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException {
        NativeAdView adView = binder.nativeAdView;
        if (adView == null) {
            throw new NativeAdException("The binder has no NativeAdView");
        }
        setText(binder.titleView, PlainAd.TITLE);
        setText(binder.bodyView, PlainAd.BODY);
        setText(binder.callToActionView, PlainAd.CALL_TO_ACTION);
        setText(binder.ageView, "18+");
        setText(binder.sponsoredView, "Ad");
        setText(binder.domainView, "");
        if (binder.iconView != null) {
            binder.iconView.setImageDrawable(new ColorDrawable(PlainAd.COLOUR));
        }
        if (binder.mediaView != null) {
            ImageView image = new ImageView(adView.getContext());
            image.setImageDrawable(new ColorDrawable(PlainAd.COLOUR));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            binder.mediaView.removeAllViews();
            binder.mediaView.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        View.OnClickListener onClick = v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        };
        adView.setOnClickListener(onClick);
        if (binder.callToActionView != null) {
            binder.callToActionView.setOnClickListener(onClick);
        }

        if (adView.isAttachedToWindow()) {
            adView.post(this::reportImpression);
        } else {
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    view.removeOnAttachStateChangeListener(this);
                    view.post(NativeAd.this::reportImpression);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
    }

    private void reportImpression() {
        if (impressionReported) {
            return;
        }
        impressionReported = true;
        if (listener != null) {
            listener.onImpression(PlainAd.impressionData());
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}

package com.obmevel.android.p1.ad.google;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.soldarel.android.p1.R;

/**
 * Native ad from Google Mobile Ads drawn as an interstitial card in the container (layout type 5).
 */
public class InterstitialAd extends LayoutNativeAd {

    public InterstitialAd(Context context) {
        super(context, "InterstitialAd");
    }

    public InterstitialAd(Activity activity) {
        super(activity, "InterstitialAd");
    }

    @Override
    protected int layoutId() {
        return R.layout.ad_interstitial;
    }

    /** Media ad_media, headline ad_headline, body ad_body, call to action ad_call_to_action, icon ad_app_icon. */
    @Override
    protected void bindAssetViews(NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
    }
}

package com.obmevel.android.p1.ad.google;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.soldarel.android.p1.R;

/**
 * Native ad from Google Mobile Ads in the game grid (layout type 1).
 */
public class GameGridAd extends LayoutNativeAd {

    public GameGridAd(Context context) {
        super(context, "GameGridAd");
    }

    public GameGridAd(Activity activity) {
        super(activity, "GameGridAd");
    }

    @Override
    protected int layoutId() {
        return R.layout.ad_grid_game;
    }

    /** Media ad_media, headline ad_headline, body ad_body, call to action ad_call_to_action, icon ad_game_img. */
    @Override
    protected void bindAssetViews(NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_game_img));
    }
}

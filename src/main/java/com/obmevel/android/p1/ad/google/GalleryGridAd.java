package com.obmevel.android.p1.ad.google;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.soldarel.android.p1.R;

/**
 * Native ad from Google Mobile Ads in the picture gallery (layout type 4).
 */
public class GalleryGridAd extends LayoutNativeAd {

    public GalleryGridAd(Context context) {
        super(context, "GalleryGridAd");
    }

    public GalleryGridAd(Activity activity) {
        super(activity, "GalleryGridAd");
    }

    @Override
    protected int layoutId() {
        return R.layout.ad_gallery_item;
    }

    /** Headline ad_gallery_text, call to action ad_gallery_more, icon ad_gallery_icon. */
    @Override
    protected void bindAssetViews(NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_gallery_text));
        adView.setCallToActionView(adView.findViewById(R.id.ad_gallery_more));
        adView.setIconView(adView.findViewById(R.id.ad_gallery_icon));
    }
}

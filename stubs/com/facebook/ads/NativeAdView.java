// Stand-in for the Facebook Audience Network SDK (not served here): renders a loaded native ad as a
// plain view that reports its impression when shown and its clicks.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd) {
        View view = StandInAd.view(context);
        view.setOnClickListener(v -> nativeAd.reportClick());
        StandInAd.onShown(view, nativeAd::reportImpression);
        return view;
    }
}

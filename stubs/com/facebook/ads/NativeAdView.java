// Stand-in for the Facebook Audience Network SDK (not served here): renders a loaded native ad as a
// plain view in the given colours that reports its impression when shown and its clicks.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes) {
        TextView view = StandInAd.view(context);
        view.setBackgroundColor(attributes.backgroundColor);
        view.setTextColor(attributes.titleTextColor);
        view.setOnClickListener(v -> nativeAd.reportClick());
        StandInAd.onShown(view, nativeAd::reportImpression);
        return view;
    }
}

// Stand-in for the Yandex Mobile Ads SDK (not served here): the size of a banner.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    final int heightDp;

    private BannerAdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** A sticky banner as wide as asked and 50 dp high. */
    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize(50);
    }
}

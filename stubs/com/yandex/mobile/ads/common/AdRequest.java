// Stand-in for the Yandex Mobile Ads SDK (not served here): a banner ad request (the app sets nothing on it).
package com.yandex.mobile.ads.common;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

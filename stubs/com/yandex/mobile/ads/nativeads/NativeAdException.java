// Stand-in for the Yandex Mobile Ads SDK (not served here): a native ad could not be bound to its views.
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {
    public NativeAdException(String message) {
        super(message);
    }
}

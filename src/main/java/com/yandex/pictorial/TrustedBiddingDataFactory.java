/*
 * Creates a fresh Android TrustedBiddingData.Builder for the caller to configure and build.
 */
package com.yandex.pictorial;

import android.adservices.customaudience.TrustedBiddingData;

public abstract class TrustedBiddingDataFactory {
    public static TrustedBiddingData.Builder createBiddingDataBuilder() {
        return new TrustedBiddingData.Builder();
    }
}

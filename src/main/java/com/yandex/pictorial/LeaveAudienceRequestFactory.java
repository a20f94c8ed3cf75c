/*
 * Hands out a new builder for the platform request that leaves a custom audience; callers fill in
 * its fields and build it.
 */
package com.yandex.pictorial;

import android.adservices.customaudience.LeaveCustomAudienceRequest;

public abstract class LeaveAudienceRequestFactory {
    public static LeaveCustomAudienceRequest.Builder createBuilder() {
        return new LeaveCustomAudienceRequest.Builder();
    }
}

/*
 * Hands out a new, empty builder for an Android ad services custom-audience join request on each
 * call.
 */
package com.yandex.pictorial;

import android.adservices.customaudience.JoinCustomAudienceRequest;

public abstract class AudienceJoinRequests {
    public static JoinCustomAudienceRequest.Builder createJoinBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }
}

/*
 * Hands each caller a new, empty Android ad services CustomAudience builder through one static
 * method.
 */
package com.yandex.pictorial;

import android.adservices.customaudience.CustomAudience;

public abstract class CustomAudienceFactory {
    public static CustomAudience.Builder newCustomAudienceBuilder() {
        return new CustomAudience.Builder();
    }
}

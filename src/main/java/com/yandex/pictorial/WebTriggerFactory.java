/*
 * Creates an Android WebTriggerParams.Builder seeded with the given Uri, for the caller to
 * configure further.
 */
package com.yandex.pictorial;

import android.adservices.measurement.WebTriggerParams;
import android.net.Uri;

public abstract class WebTriggerFactory {
    public static WebTriggerParams.Builder createWebTriggerBuilder(Uri uri) {
        return new WebTriggerParams.Builder(uri);
    }
}

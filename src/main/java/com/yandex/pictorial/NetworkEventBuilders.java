/*
 * Each call to newBuilder returns a new android.media.metrics.NetworkEvent.Builder.
 */
package com.yandex.pictorial;

import android.media.metrics.NetworkEvent;

public abstract class NetworkEventBuilders {

    public static NetworkEvent.Builder newBuilder() {
        return new NetworkEvent.Builder();
    }
}

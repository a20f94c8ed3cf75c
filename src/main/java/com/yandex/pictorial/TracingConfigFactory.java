/*
 * Static helper that returns a new, unconfigured WebView TracingConfig.Builder.
 */
package com.yandex.pictorial;

import android.webkit.TracingConfig;

public abstract class TracingConfigFactory {
    public static TracingConfig.Builder createTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }
}

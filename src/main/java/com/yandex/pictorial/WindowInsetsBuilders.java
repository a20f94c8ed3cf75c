/*
 * Creates a fresh, empty platform WindowInsets.Builder on each call to newBuilder.
 */
package com.yandex.pictorial;

import android.view.WindowInsets;

public abstract class WindowInsetsBuilders {
    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }
}

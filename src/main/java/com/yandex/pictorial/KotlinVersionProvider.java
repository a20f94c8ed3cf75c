/*
 * getVersion builds a new KotlinVersion from fixed components on every call, and INSTANCE holds no
 * state.
 */
package com.yandex.pictorial;

import kotlin.KotlinVersion;

import org.jetbrains.annotations.NotNull;

public final class KotlinVersionProvider {
    @NotNull
    public static final KotlinVersionProvider INSTANCE = new KotlinVersionProvider();

    @NotNull
    public static final KotlinVersion getVersion() {
        return new KotlinVersion(1, 9, 22);
    }
}

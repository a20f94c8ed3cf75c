package com.yandex.pictorial;

// Kotlin's LazyThreadSafetyMode as JsonNull names it; the values are LazyFactory's LazyMode.
public final class LazyInitMode {
    public static final LazyMode PUBLICATION = LazyMode.PUBLICATION;

    private LazyInitMode() {
    }
}

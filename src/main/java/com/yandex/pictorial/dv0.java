package com.yandex.pictorial;

// Glide's Preconditions.checkNotNull under its obfuscated name, as ResourceTransformer calls it.
public final class dv0 {
    private dv0() {
    }

    public static <T> T OooO0Oo(T value) {
        return com.bumptech.glide.util.Preconditions.checkNotNull(value);
    }
}

package com.yandex.pictorial;

// Glide's Preconditions as the renamed Glide copies call it; Glide 4.16 does the work.
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T value) {
        return com.bumptech.glide.util.Preconditions.checkNotNull(value);
    }
}

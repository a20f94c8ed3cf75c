package com.yandex.pictorial;

// Glide's Option as the renamed Glide copies declare it; Glide 4.16's Option holds the key and default.
public final class Option<T> {
    public final com.bumptech.glide.load.Option<T> option;

    private Option(com.bumptech.glide.load.Option<T> option) {
        this.option = option;
    }

    static <T> Option<T> of(com.bumptech.glide.load.Option<T> option) {
        return new Option<>(option);
    }

    public static <T> Option<T> memory(String key, T defaultValue) {
        return new Option<>(com.bumptech.glide.load.Option.memory(key, defaultValue));
    }
}

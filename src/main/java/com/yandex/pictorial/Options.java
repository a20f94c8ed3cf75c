package com.yandex.pictorial;

// Glide's Options as the renamed Glide copies pass and read them; Glide 4.16's Options holds the values.
public final class Options {
    public final com.bumptech.glide.load.Options options = new com.bumptech.glide.load.Options();

    public <T> T get(Option<T> option) {
        return options.get(option.option);
    }
}

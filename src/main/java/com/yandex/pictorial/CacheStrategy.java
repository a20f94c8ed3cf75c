package com.yandex.pictorial;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

// Glide's DiskCacheStrategy as the Glide copies name it; Glide 4.16's strategy does the work.
public final class CacheStrategy {
    public static final CacheStrategy DATA = new CacheStrategy(DiskCacheStrategy.DATA);

    public final DiskCacheStrategy strategy;

    private CacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}

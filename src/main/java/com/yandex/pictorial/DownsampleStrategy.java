package com.yandex.pictorial;

// Glide's DownsampleStrategy as GlideRequestBuilder passes it; Glide 4.16's strategy does the work.
public final class DownsampleStrategy {
    public final com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy;

    public DownsampleStrategy(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        this.strategy = strategy;
    }
}

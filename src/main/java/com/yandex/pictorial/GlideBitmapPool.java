package com.yandex.pictorial;

import android.graphics.Bitmap;

// The copies' BitmapPool seen as Glide 4.16's BitmapPool, so Glide's TransformationUtils can draw into it.
final class GlideBitmapPool implements com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool {
    private final BitmapPool pool;

    GlideBitmapPool(BitmapPool pool) {
        this.pool = pool;
    }

    @Override
    public long getMaxSize() {
        return 0;
    }

    @Override
    public void setSizeMultiplier(float sizeMultiplier) {
    }

    @Override
    public void put(Bitmap bitmap) {
        pool.put(bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return pool.get(width, height, config);
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return pool.createBitmap(width, height, config);
    }

    @Override
    public void clearMemory() {
        pool.clearMemory();
    }

    @Override
    public void trimMemory(int level) {
        pool.trimMemory(level);
    }
}

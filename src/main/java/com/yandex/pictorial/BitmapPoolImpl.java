/*
 * Implements BitmapPool with no pooling at all: each request allocates a new Bitmap, recycle frees
 * it immediately, and both memory-trim hooks are empty.
 */
package com.yandex.pictorial;

import android.graphics.Bitmap;

public class BitmapPoolImpl implements BitmapPool {
    @Override
    public void recycle(Bitmap bitmap) {
        bitmap.recycle();
    }
    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        // Never reuses a bitmap; always allocates through createBitmap.
        return createBitmap(width, height, config);
    }
    @Override
    public void clearMemory() {
    }
    @Override
    public void trimMemory(int level) {
    }
}

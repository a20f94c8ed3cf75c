package com.yandex.pictorial;

import android.graphics.Bitmap;

// Glide's BitmapPool as the Glide copies implement and call it; BitmapPoolImpl gives fresh bitmaps and recycles old ones.
public interface BitmapPool {
    void recycle(Bitmap bitmap);

    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    Bitmap getBitmap(int width, int height, Bitmap.Config config);

    void clearMemory();

    void trimMemory(int level);

    // Returning a bitmap to the pool recycles it.
    default void put(Bitmap bitmap) {
        recycle(bitmap);
    }

    default Bitmap get(int width, int height, Bitmap.Config config) {
        return getBitmap(width, height, config);
    }
}

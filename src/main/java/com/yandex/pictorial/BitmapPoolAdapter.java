/*
 * Adapts a BitmapPool and an optional ArrayPool to the FrameBuffer.BitmapPool interface, so frame
 * code can obtain and hand back bitmaps, byte arrays and int arrays. Bitmaps always go through the
 * bitmap pool. Arrays go through the array pool when one was given. Without one, each obtain
 * allocates a fresh array and each release does nothing.
 */
package com.yandex.pictorial;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BitmapPoolAdapter implements FrameBuffer.BitmapPool {
    @NonNull
    public final BitmapPool bitmapPool;
    @Nullable
    public final ArrayPool arrayPool;
    public BitmapPoolAdapter(@NonNull BitmapPool bitmapPool, @Nullable ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @Override
    public void release(Bitmap bitmap) {
        bitmapPool.put(bitmap);
    }

    @NonNull
    @Override
    public byte[] obtainByteArray(int size) {
        // With no array pool, every call allocates a new zero-filled array of exactly size bytes.
        if (arrayPool == null) {
            return new byte[size];
        }
        return arrayPool.get(size, byte[].class);
    }

    @NonNull
    @Override
    public Bitmap obtainBitmap(int width, int height, @NonNull Bitmap.Config config) {
        return bitmapPool.get(width, height, config);
    }

    @NonNull
    @Override
    public int[] obtainIntArray(int size) {
        if (arrayPool == null) {
            return new int[size];
        }
        return arrayPool.get(size, int[].class);
    }

    @Override
    public void releaseIntArray(@NonNull int[] array) {
        // Without a pool there is nowhere to return the array, so it is left for the garbage
        // collector.
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(array);
    }

    @Override
    public void releaseByteArray(@NonNull byte[] array) {
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(array);
    }
}

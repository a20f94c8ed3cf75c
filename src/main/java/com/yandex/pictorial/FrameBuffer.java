/*
 * Declares a frame source: frame count and size, stepping and clearing, the current Bitmap, block
 * size, bitmap config and raw ByteBuffer data. A nested pool obtains and releases byte arrays, int
 * arrays and Bitmaps.
 */
package com.yandex.pictorial;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface FrameBuffer {

    interface BitmapPool {

        byte[] obtainByteArray(int size);

        int[] obtainIntArray(int size);

        Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

        void release(Bitmap bitmap);

        void releaseByteArray(byte[] array);

        void releaseIntArray(int[] colors);
    }

    int getFrameCount();
    int getWidth();
    int getHeight();
    void nextFrame();
    void advance();
    void clear();
    Bitmap getBitmap();
    int getBlockSize();
    void setConfig(Bitmap.Config config);
    ByteBuffer getData();
}

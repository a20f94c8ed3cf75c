package com.yandex.pictorial;

import android.graphics.Bitmap;

// A Bitmap as a Resource that goes back to its pool when recycled (Glide's BitmapResource); Glide 4.16's Util sizes it.
public class BitmapResource2 implements Resource {
    private final Bitmap bitmap;
    private final BitmapPool bitmapPool;

    public BitmapResource2(Bitmap bitmap, BitmapPool bitmapPool) {
        this.bitmap = (Bitmap) Preconditions.checkNotNull(bitmap);
        this.bitmapPool = (BitmapPool) Preconditions.checkNotNull(bitmapPool);
    }

    public static BitmapResource2 obtain(Bitmap bitmap, BitmapPool bitmapPool) {
        return bitmap == null ? null : new BitmapResource2(bitmap, bitmapPool);
    }

    @Override
    public Class getResourceClass() {
        return Bitmap.class;
    }

    @Override
    public Object get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        return com.bumptech.glide.util.Util.getBitmapByteSize(bitmap);
    }

    @Override
    public void recycle() {
        bitmapPool.put(bitmap);
    }
}

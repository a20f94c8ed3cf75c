/*
 * Bitmap transformation that scales an image to fit within the requested size through
 * TransformUtils.fitCenter. All instances compare equal and share a fixed hash and cache-key
 * bytes, so a cached result made by one instance is reused by any other.
 */
package com.yandex.pictorial;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public class FitCenterTransform extends BitmapTransform {
    public static final byte[] ID = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(DigestKey.CHARSET_UTF8);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public Bitmap transform(BitmapRecyclePool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenterTransform;
    }

    @Override
    public int hashCode() {
        return 1572326941;
    }
}

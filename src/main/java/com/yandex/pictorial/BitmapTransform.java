package com.yandex.pictorial;

import android.graphics.Bitmap;

import java.security.MessageDigest;

// Glide's BitmapTransformation as FitCenterTransform extends it.
public abstract class BitmapTransform {
    public abstract void updateDiskCacheKey(MessageDigest messageDigest);

    public abstract Bitmap transform(BitmapRecyclePool pool, Bitmap toTransform, int outWidth, int outHeight);
}

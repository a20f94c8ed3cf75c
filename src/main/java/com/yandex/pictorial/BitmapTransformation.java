package com.yandex.pictorial;

import android.graphics.Bitmap;

import java.security.MessageDigest;

// Glide's BitmapTransformation as CenterCropTransformation extends it.
public abstract class BitmapTransformation {
    public abstract void updateDiskCacheKey(MessageDigest messageDigest);

    public abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);
}

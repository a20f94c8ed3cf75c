package com.yandex.pictorial;

import android.graphics.Bitmap;

// Glide's TransformationUtils as FitCenterTransform calls it; Glide 4.16 does the scaling.
public final class TransformUtils {
    private TransformUtils() {
    }

    public static Bitmap fitCenter(BitmapRecyclePool pool, Bitmap toTransform, int width, int height) {
        return com.bumptech.glide.load.resource.bitmap.TransformationUtils.fitCenter(
                new GlideBitmapPool(pool), toTransform, width, height);
    }
}

package com.yandex.pictorial;

import android.graphics.Bitmap;

// Glide's TransformationUtils as CenterCropTransformation calls it; Glide 4.16 does the cropping.
public final class TransformationUtils {
    private TransformationUtils() {
    }

    public static Bitmap centerCrop(BitmapPool pool, Bitmap toTransform, int width, int height) {
        return com.bumptech.glide.load.resource.bitmap.TransformationUtils.centerCrop(
                new GlideBitmapPool(pool), toTransform, width, height);
    }
}

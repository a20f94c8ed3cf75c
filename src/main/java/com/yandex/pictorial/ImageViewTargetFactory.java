/*
 * Chooses the ImageView target type from the requested result class. Exactly Bitmap gives a
 * BitmapImageViewTarget, any Drawable type gives an ImageViewTarget, and anything else throws
 * IllegalArgumentException.
 */
package com.yandex.pictorial;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewTargetFactory {
    public ImageViewTargetBase buildTarget(ImageView imageView, Class clazz) {
        if (Bitmap.class.equals(clazz)) {
            return new BitmapImageViewTarget(imageView);
        } else if (Drawable.class.isAssignableFrom(clazz)) {
            return new ImageViewTarget(imageView);
        } else {
            throw new IllegalArgumentException(
                    "Unhandled class: " + clazz + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }
}

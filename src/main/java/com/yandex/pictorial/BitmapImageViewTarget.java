package com.yandex.pictorial;

import android.graphics.Bitmap;
import android.widget.ImageView;

// Glide's BitmapImageViewTarget: shows a Bitmap resource in its ImageView.
public class BitmapImageViewTarget extends ImageViewAnimatableTarget {
    public BitmapImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResourceInternal(Object resource) {
        ((ImageView) view).setImageBitmap((Bitmap) resource);
    }
}

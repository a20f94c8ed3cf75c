/*
 * Puts each delivered resource into the superclass's view by casting it to Drawable and calling
 * ImageView.setImageDrawable.
 */
package com.yandex.pictorial;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A simple impl of target for {@link ImageView}.
 */
public class ImageViewTarget extends ImageViewAnimatableTarget {

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResourceInternal(Object resource) {
        setDrawable2((Drawable) resource);
    }

    public void setDrawable2(Drawable drawable) {
        ((ImageView) view).setImageDrawable(drawable);
    }
}

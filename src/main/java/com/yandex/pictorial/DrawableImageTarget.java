/*
 * Glide target that puts loaded and cleared drawables into an ImageView held through a
 * WeakReference, so the pending load does not keep the view reachable. Both callbacks end in
 * setDrawable, which skips a view that has been collected and logs any failure instead of
 * rethrowing it.
 */
package com.yandex.pictorial;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public class DrawableImageTarget extends CustomTarget<Drawable> {
    public WeakReference viewReference;

    public DrawableImageTarget(ImageView imageView) {
        this.viewReference = new WeakReference(imageView);
    }

    private void setDrawable(Drawable drawable) {
        try {
            ImageView imageView = (ImageView)viewReference.get();
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }
        } catch (Throwable e) {
            Logger.error("ImgCustomTarget", "setImageDrawable", e);
        }
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        setDrawable(drawable);
    }

    @Override
    public void onResourceReady(Drawable obj, Transition<? super Drawable> imageTransition) {
        // The transition is passed on, but the default onDrawableReady ignores it; a subclass can
        // override onDrawableReady to use it.
        onDrawableReady((Drawable)obj, imageTransition);
    }

    public void onDrawableReady(Drawable drawable, Transition<? super Drawable> transition) {
        setDrawable(drawable);
    }

}

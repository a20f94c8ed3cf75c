/*
 * Shows image load results in an ImageView and keeps any Animatable result running in step with
 * the lifecycle. A ready resource goes through the transition if it accepts it; otherwise
 * dispatchResource gives it to the subclass's setResourceInternal and then tracks it. Start,
 * failure and clear each reset the resource to null before showing the placeholder. onStart and
 * onStop resume and pause the tracked animation.
 */
package com.yandex.pictorial;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class ImageViewAnimatableTarget extends BaseViewTarget implements ImageTransition.Callback {
    /**
     * The currently shown resource when it is Animatable, otherwise null; setResource keeps it up
     * to date.
     */
    public Animatable animatable;

    public ImageViewAnimatableTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void onResourceReady(Object resource, ImageTransition transition) {
        // A null transition, or one whose transition call returns false, means the resource has
        // not been shown yet, so it is dispatched to the subclass; when the transition accepts it,
        // only its animation is tracked and started.
        if (transition == null || !transition.transition(resource, this)) {
            dispatchResource(resource);
        } else {
            setResource(resource);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        dispatchResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        super.onLoadFailed(placeholder);
        dispatchResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // The animation is stopped before dispatchResource(null) drops the reference, which would
        // otherwise leave it running with nothing able to stop it.
        if (animatable != null) {
            animatable.stop();
        }
        dispatchResource(null);
        setDrawable(placeholder);
    }

    /**
     * Starts an Animatable at once, so a ready animated result plays without waiting for onStart;
     * any other value, null included, clears the reference.
     */
    public final void setResource(Object resource) {
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    public abstract void setResourceInternal(Object resource);

    /**
     * Casts view to ImageView, so the target must have been built around one.
     */
    public void setDrawable(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    public final void dispatchResource(Object resource) {
        // The subclass shows the resource first, then its animation is tracked and started.
        setResourceInternal(resource);
        setResource(resource);
    }

    @Override
    public void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }
}

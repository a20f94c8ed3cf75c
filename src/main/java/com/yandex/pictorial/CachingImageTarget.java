package com.yandex.pictorial;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

import java.util.Map;

/**
 * Glide target that keeps every loaded drawable in a cache, keyed by the image url or path, and
 * shows it in the ImageView when one was given (a null view only fills the cache).
 */
public class CachingImageTarget extends DrawableImageTarget {
    public final Map<String, Drawable> drawableCache;
    public final String key;

    public CachingImageTarget(ImageView imageView, Map<String, Drawable> drawableCache, String key) {
        super(imageView);
        this.drawableCache = drawableCache;
        this.key = key;
    }

    @Override
    public void onDrawableReady(Drawable drawable, Transition<? super Drawable> transition) {
        if (drawableCache != null && key != null && drawable != null) {
            drawableCache.put(key, drawable);
        }
        super.onDrawableReady(drawable, transition);
    }
}

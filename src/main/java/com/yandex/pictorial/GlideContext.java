package com.yandex.pictorial;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

// Glide's GlideContext as RequestBuilder uses it: the Glide that runs the loads and the factory of view targets.
public final class GlideContext {
    public final Glide glide;
    public final ImageViewTargetFactory imageViewTargetFactory = new ImageViewTargetFactory();

    public GlideContext(Glide glide) {
        this.glide = glide;
    }

    public Glide OooO0o() {
        return glide;
    }

    public ImageViewTargetBase buildImageViewTarget(ImageView view, Class<?> transcodeClass) {
        return imageViewTargetFactory.buildTarget(view, transcodeClass);
    }
}

package com.yandex.pictorial;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

// An ImageTransformation seen as Glide 4.16's Transformation<Bitmap> (BitmapResource hands it to GifDrawable).
final class GlideTransformation implements com.bumptech.glide.load.Transformation<Bitmap> {
    private final ImageTransformation transformation;

    GlideTransformation(ImageTransformation transformation) {
        this.transformation = transformation;
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<Bitmap> transform(Context context,
            com.bumptech.glide.load.engine.Resource<Bitmap> resource, int outWidth, int outHeight) {
        Resource wrapped = GlideResourceAdapter.wrap(resource);
        Resource transformed = transformation.transform(context, wrapped, outWidth, outHeight);
        if (transformed == wrapped) {
            return resource;
        }
        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain((Bitmap) transformed.get(),
                com.bumptech.glide.Glide.get(context).getBitmapPool());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        transformation.updateDigest(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideTransformation && transformation.equals(((GlideTransformation) o).transformation);
    }

    @Override
    public int hashCode() {
        return transformation.hashCode();
    }
}

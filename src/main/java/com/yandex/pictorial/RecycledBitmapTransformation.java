/*
 * Adapts an ImageTransformation so its output is attached to the original BitmapResource instead
 * of replacing it. transform wraps the source bitmap in a BitmapResource2 backed by a bitmap pool,
 * runs the inner transformation on that wrapper, and stores the result via setTransformation.
 * Equality, hashing and digest all delegate to the wrapped transformation.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.OooO00o;

import java.security.MessageDigest;

public class RecycledBitmapTransformation implements ImageTransformation {
    private final ImageTransformation transformation;

    public RecycledBitmapTransformation(ImageTransformation transformation) {
        this.transformation = (ImageTransformation) Preconditions.checkNotNull(transformation);
    }

    @Override
    public Resource transform(Context context, Resource resource, int width, int height) {
        BitmapResource bitmapResource = (BitmapResource)resource.get();
        BitmapPool bitmapPool = OooO00o.OooO0OO(context).OooO0o();
        Bitmap sourceBitmap = bitmapResource.getBitmap();
        Resource logger = new BitmapResource2(sourceBitmap, bitmapPool);
        Resource transformed = this.transformation.transform(context, logger, width, height);
        // The temporary wrapper is recycled only when the inner call returned a different
        // resource, so the returned result is never recycled here.
        if (!logger.equals(transformed)) {
            logger.recycle();
        }

        Bitmap bitmap = (Bitmap)transformed.get();
        bitmapResource.setTransformation(this.transformation, bitmap);
        // Returns the original resource, not the transformed one.
        return resource;
    }

    @Override
    public void updateDigest(MessageDigest digest) {
        this.transformation.updateDigest(digest);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof RecycledBitmapTransformation) {
            RecycledBitmapTransformation that = (RecycledBitmapTransformation)other;
            return this.transformation.equals(that.transformation);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.transformation.hashCode();
    }
}

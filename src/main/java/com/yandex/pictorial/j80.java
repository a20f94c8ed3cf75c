package com.yandex.pictorial;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

// A bitmap resource seen as a BitmapDrawable, made when asked for (Glide's LazyBitmapDrawableResource).
public final class j80 implements Resource {
    private final Resources resources;
    private final Resource bitmapResource;

    private j80(Resources resources, Resource bitmapResource) {
        this.resources = resources;
        this.bitmapResource = bitmapResource;
    }

    public static Resource obtain(Resources resources, Resource bitmapResource) {
        return bitmapResource == null ? null : new j80(resources, bitmapResource);
    }

    @Override
    public Class getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public Object get() {
        return new BitmapDrawable(resources, (Bitmap) bitmapResource.get());
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public void recycle() {
        bitmapResource.recycle();
    }
}

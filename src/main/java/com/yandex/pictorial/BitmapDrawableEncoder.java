/*
 * Lets a converter that encodes bitmap resources also encode drawable resources. Each incoming
 * resource's BitmapDrawable is unwrapped to its Bitmap, rewrapped with the shared pool, and handed
 * to the wrapped converter, which also decides the encode strategy.
 */
package com.yandex.pictorial;

import android.graphics.drawable.BitmapDrawable;

import java.io.File;

public class BitmapDrawableEncoder implements ResponseConverter {
    public final BitmapPool bitmapPool;
    public final ResponseConverter delegate;


    public BitmapDrawableEncoder(BitmapPool bitmapPool, ResponseConverter wrapped) {
        this.bitmapPool = bitmapPool;
        this.delegate = wrapped;
    }

    @Override
    public EncodeStrategy convert(Options options) {
        return this.delegate.convert(options);
    }

    @Override
    public boolean encode(Object resource, File file, Options options) {
        // The cast throws ClassCastException if resource is not a Resource.
        return encodeResource((Resource) resource, file, options);
    }

    public boolean encodeResource(Resource data, File file, Options options) {
        return this.delegate.encode(new BitmapResource2(((BitmapDrawable) data.get()).getBitmap(), this.bitmapPool), file, options);
    }
}

/*
 * Converts a Drawable resource by choosing one of two injected Transformers from the drawable's
 * runtime class. The bitmap of a BitmapDrawable is rewrapped as a bitmap resource tied to the
 * shared pool and passed to the bitmap transformer. The second checked type goes to the drawable
 * transformer unchanged, and any other drawable yields null.
 */
package com.yandex.pictorial;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableTranscoder implements Transformer {
    public final BitmapPool bitmapPool;
    public final Transformer drawableTranscoder;
    public final Transformer bitmapTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, Transformer bitmapTranscoder, Transformer drawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override
    public Resource transform(Resource toTranscode, Options options) {
        // Assumes the resource holds a Drawable; any other content throws ClassCastException here.
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            Resource bitmapResourceWrapper =
                    BitmapResource2.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
            return bitmapTranscoder.transform(bitmapResourceWrapper, options);
        }
        if (drawable instanceof BitmapResource) {
            return drawableTranscoder.transform(wrapResource(toTranscode), options);
        }
        // Callers must handle null for any drawable that matches neither checked type.
        return null;
    }

    // Passes the resource through unchanged.
    public static Resource wrapResource(Resource resource) {
        return resource;

    }
}

/*
 * Adapts the untyped ResourceDecoder2 calls to Drawable, casting the argument and wrapping it via
 * DrawableResources.wrap.
 */
package com.yandex.pictorial;

import android.graphics.drawable.Drawable;

public class DrawableDecoder implements ResourceDecoder2 {
    @Override
    public Resource decode(Object d, int w, int h, Options options) {
        return decodeDrawable((Drawable) d, w, h, options);
    }

    @Override
    public boolean handles(Object d, Options options) {
        return handlesDrawable((Drawable) d, options);
    }

    public Resource decodeDrawable(Drawable d, int w, int h, Options options) {
        return DrawableResources.wrap(d);
    }

    /**
     * Accepts every Drawable, and the decode path ignores width, height and options.
     */
    public boolean handlesDrawable(Drawable d, Options options) {
        return true;
    }
}

package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

// Glide under its obfuscated name, as the Glide copies call it: OooO0OO(context) = Glide.get, OooO0o() = getBitmapPool.
public final class OooO00o {
    public final Glide glide;

    private OooO00o(Glide glide) {
        this.glide = glide;
    }

    public static OooO00o OooO0OO(Context context) {
        return new OooO00o(Glide.get(context));
    }

    public com.yandex.pictorial.GlideContext OooO() {
        return new com.yandex.pictorial.GlideContext(glide);
    }

    public com.yandex.pictorial.BitmapPool OooO0o() {
        final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool = glide.getBitmapPool();
        return new com.yandex.pictorial.BitmapPool() {
            @Override
            public void recycle(Bitmap bitmap) {
                pool.put(bitmap);
            }

            @Override
            public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
                return pool.getDirty(width, height, config);
            }

            @Override
            public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
                return pool.get(width, height, config);
            }

            @Override
            public void clearMemory() {
                pool.clearMemory();
            }

            @Override
            public void trimMemory(int level) {
                pool.trimMemory(level);
            }
        };
    }
}

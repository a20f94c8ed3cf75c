package com.yandex.pictorial;

import android.graphics.drawable.Drawable;

// Wraps a Drawable the caller keeps owning (Glide's NonOwnedDrawableResource): recycling it does nothing.
public final class DrawableResources {
    private DrawableResources() {
    }

    public static Resource wrap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        return new DrawableResource(drawable) {
            @Override
            public Class getResourceClass() {
                return this.drawable.getClass();
            }

            @Override
            public int getSize() {
                return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
            }

            @Override
            public void recycle() {
            }
        };
    }
}

/*
 * Wraps one non-null Drawable as a resource. get hands out a fresh Drawable built from the wrapped
 * drawable's constant state, giving each caller its own instance with independent bounds, and
 * returns the shared wrapped instance when there is no constant state. initialize asks a
 * BitmapDrawable's bitmap to prepareToDraw before use.
 */
package com.yandex.pictorial;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class DrawableResource implements Resource, Initializable {
    public final Drawable drawable;

    public DrawableResource(Drawable drawable) {
        this.drawable = (Drawable) Preconditions.checkNotNull(drawable);
    }

    @Override
    public final Drawable get() {
        Drawable.ConstantState drawable = this.drawable.getConstantState();
        return drawable != null ? drawable.newDrawable() : this.drawable;
    }

    @Override
    public void initialize() {
        if (this.drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) this.drawable).getBitmap().prepareToDraw();
        } else if (this.drawable instanceof BitmapResource) {
            ((BitmapResource) this.drawable).getBitmap().prepareToDraw();
        }

    }
}

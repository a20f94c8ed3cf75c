/*
 * Extends ImageLoadCallback. isEnabled returns true and prepare does nothing unless a subclass
 * overrides them.
 */
package com.yandex.pictorial;

import android.content.Context;

public abstract class PictorialWidgetBase extends ImageLoadCallback {
    public boolean isEnabled() {
        return true;
    }

    public void prepare(Context ctx, com.bumptech.glide.OooO0O0 params) {}
}

package com.yandex.pictorial;

import android.graphics.drawable.Drawable;

// A target's transition as the Glide copies use it (Glide's request.transition.Transition with its ViewAdapter).
public interface ImageTransition {
    boolean transition(Object current, Callback adapter);

    interface Callback {
        void setDrawable(Drawable drawable);
    }
}

package com.yandex.pictorial;

import android.widget.ImageView;

// Glide's ImageViewTarget base: a view target whose view is an ImageView.
public abstract class BaseViewTarget extends ImageViewTargetBase {
    public BaseViewTarget(ImageView view) {
        super(view);
    }
}

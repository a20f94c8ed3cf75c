package com.yandex.pictorial;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

// Glide's ViewTarget: keeps its request in the view's tag and loads at the view's laid-out size.
public abstract class ImageViewTargetBase extends ImageTarget {
    public final View view;
    public final List<RangeListener> sizeCallbacks = new ArrayList<>();

    public ImageViewTargetBase(View view) {
        this.view = Preconditions.checkNotNull(view);
    }

    @Override
    public void setRequest(Request2 request) {
        view.setTag(com.bumptech.glide.R.id.glide_custom_view_target_tag, request);
    }

    @Override
    public Request2 getRequest() {
        Object tag = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return tag instanceof Request2 ? (Request2) tag : null;
    }

    @Override
    public void getSize(RangeListener callback) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width > 0 && height > 0) {
            callback.onRangeChanged(width, height);
            return;
        }
        sizeCallbacks.add(callback);
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (sizeCallbacks.remove(callback)) {
                    callback.onRangeChanged(view.getWidth(), view.getHeight());
                }
                return true;
            }
        });
    }

    @Override
    public void removeCallback(RangeListener callback) {
        sizeCallbacks.remove(callback);
    }
}

/*
 * Defines a load target that receives placeholders on start and clear, an error drawable on
 * failure, the finished resource with a transition, size callbacks and its current request.
 */
package com.yandex.pictorial;

import android.graphics.drawable.Drawable;

public interface ImageTarget2 extends LifecycleCallbacks {
    void onResourceReady(Object resource, ImageTransition transition);

    void setRequest(Request2 request);

    void getSize(RangeListener callback);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);

    void onLoadStarted(Drawable placeholder);

    void removeCallback(RangeListener callback);

    Request2 getRequest();
}

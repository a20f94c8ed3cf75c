/*
 * Base image target whose lifecycle and load callbacks do nothing, so subclasses override only the
 * events they need. It stores the request assigned through setRequest and hands the same reference
 * back from getRequest.
 */
package com.yandex.pictorial;

import android.graphics.drawable.Drawable;

public abstract class ImageTarget implements ImageTarget2 {
    public Request2 request;

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLoadStarted(Drawable placeholderDrawable) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(Drawable placeholderDrawable) {
    }

    @Override
    public void setRequest(Request2 request) {
        this.request = request;
    }

    @Override
    public Request2 getRequest() {
        return this.request;
    }
}

/*
 * A request manager that narrows the builder return types to GlideRequestBuilder and normalizes
 * request options. setRequestOptions passes a RequestOptions through as is and wraps any other
 * Options2 in a new RequestOptions through apply. Each builder method calls the base class and
 * casts its result, which relies on builders being created through the overridden as.
 */
package com.yandex.pictorial;

import android.content.Context;

import java.io.File;

public class GlideRequests extends RequestManagerBase {

    public GlideRequests(com.bumptech.glide.OooO00o glide, LifecycleListener lifecycleListener, KeySetProvider treeNode, Context context) {
        super(glide, lifecycleListener, treeNode, context);
    }

    @Override
    public void setRequestOptions(Options2 requestOptions2) {
        if (requestOptions2 instanceof RequestOptions) {
            super.setRequestOptions(requestOptions2);
        } else {
            super.setRequestOptions(new RequestOptions().apply(requestOptions2));
        }
    }

    @Override
    public GlideRequestBuilder as(Class requestResourceClass) {
        // Every typed builder starts here and shares this manager's glide instance and context.
        return new GlideRequestBuilder(this.glide, this, requestResourceClass, context);
    }

    @Override
    public GlideRequestBuilder asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder loadFromFile(File file) {
        return (GlideRequestBuilder) super.loadFromFile(file);
    }

    @Override
    public GlideRequestBuilder asGif() {
        return (GlideRequestBuilder) super.asGif();
    }

    @Override
    public GlideRequestBuilder load(String url) {
        return (GlideRequestBuilder) super.load(url);
    }
}

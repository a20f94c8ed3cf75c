/*
 * Narrows the return type of each inherited RequestBuilder option to GlideRequestBuilder, so that
 * chained calls keep this type. Every override only delegates to super and casts the result. The
 * cast therefore succeeds only while the superclass returns this object or another instance of
 * this runtime class. Options, models and request state all live in RequestBuilder. A new option
 * added there needs a matching override here, or a chain that uses it drops back to the base type.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.bumptech.glide.OooO00o;

import java.io.File;

public class GlideRequestBuilder extends RequestBuilder implements Cloneable {
    /**
     * Passes the glide object, the request manager, the target transcode class and the context
     * straight to RequestBuilder.
     */
    public GlideRequestBuilder(OooO00o glide, RequestManagerBase requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder load(String string) {
        // Casting keeps fluent chains on the subclass; for example, builder.load(url).centerCrop()
        // stays typed as GlideRequestBuilder, so later overrides here stay reachable without a
        // cast at the call site.
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    public GlideRequestBuilder decode(Class transcodeClass) {
        return (GlideRequestBuilder) super.decode(transcodeClass);
    }

    @Override
    public GlideRequestBuilder apply(BaseRequestOptions other) {
        return (GlideRequestBuilder) super.apply(other);
    }

    @Override
    public GlideRequestBuilder centerCrop() {
        return (GlideRequestBuilder) super.centerCrop();
    }

    @Override
    public GlideRequestBuilder clone() {
        // The cast succeeds only if the inherited clone returns an object of this runtime class;
        // otherwise it throws ClassCastException.
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public GlideRequestBuilder dontAnimate() {
        return (GlideRequestBuilder) super.dontAnimate();
    }

    @Override
    public GlideRequestBuilder diskCacheStrategy(CacheStrategy cacheStrategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public GlideRequestBuilder dontTransform() {
        return (GlideRequestBuilder) super.dontTransform();
    }

    @Override
    public GlideRequestBuilder downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder error(int i) {
        return (GlideRequestBuilder) super.error(i);
    }

    /**
     * The compiler picks this overload for File arguments rather than the Object one.
     */
    @Override
    public GlideRequestBuilder load(File string) {
        return (GlideRequestBuilder) super.load(string);
    }

    /**
     * Catch-all model overload; String and File arguments bind to their more specific overloads
     * instead of this one.
     */
    @Override
    public GlideRequestBuilder load(Object string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    public GlideRequestBuilder priority(Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    @Override
    public GlideRequestBuilder optionalFitCenter() {
        return (GlideRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public GlideRequestBuilder optionalCenterCrop() {
        return (GlideRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder override(int width, int height) {
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder signature(DigestKey signature) {
        return (GlideRequestBuilder) super.signature(signature);
    }

    @Override
    public GlideRequestBuilder set(Option option, Object value) {
        return (GlideRequestBuilder) super.set(option, value);
    }

    @Override
    public GlideRequestBuilder sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestBuilder) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public GlideRequestBuilder transform(ImageTransformation imageTransformation) {
        return (GlideRequestBuilder) super.transform(imageTransformation);
    }

    @Override
    public GlideRequestBuilder format(BitmapFormat format) {
        return (GlideRequestBuilder) super.format(format);
    }

    @Override
    public GlideRequestBuilder optionalCircleCrop() {
        return (GlideRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    public GlideRequestBuilder optionalCenterInside() {
        return (GlideRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder placeholder(int resourceId) {
        return (GlideRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder listener(Observable2 requestListener) {
        return (GlideRequestBuilder) super.listener(requestListener);
    }
}

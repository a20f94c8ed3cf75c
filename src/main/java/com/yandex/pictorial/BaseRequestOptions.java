package com.yandex.pictorial;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.signature.ObjectKey;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

// Glide's BaseRequestOptions as the request copies extend it; a Glide 4.16 RequestOptions holds the settings.
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> extends BaseOptions implements Cloneable {
    public com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
    public boolean isAutoCloneEnabled;
    public LoadPriority loadPriority;
    public ResourceStrategy resourceStrategy;
    public OptionValue optionValue;
    public CacheKey cacheKey;
    public Map<OptionKey, Object> optionValues = new HashMap<>();

    public T sizeMultiplier(float sizeMultiplier) {
        if (isAutoCloneEnabled) return clone().sizeMultiplier(sizeMultiplier);
        options.sizeMultiplier(sizeMultiplier);
        return selfOrThrowIfLocked();
    }

    public T onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        if (isAutoCloneEnabled) return clone().onlyRetrieveFromCache(onlyRetrieveFromCache);
        options.onlyRetrieveFromCache(onlyRetrieveFromCache);
        return selfOrThrowIfLocked();
    }

    public T diskCacheStrategy(CacheStrategy strategy) {
        if (isAutoCloneEnabled) return clone().diskCacheStrategy(strategy);
        options.diskCacheStrategy(strategy.strategy);
        return selfOrThrowIfLocked();
    }

    public T priority(Priority priority) {
        if (isAutoCloneEnabled) return clone().priority(priority);
        options.priority(com.bumptech.glide.Priority.valueOf(priority.name()));
        return selfOrThrowIfLocked();
    }

    public T placeholder(int resourceId) {
        if (isAutoCloneEnabled) return clone().placeholder(resourceId);
        options.placeholder(resourceId);
        return selfOrThrowIfLocked();
    }

    public T error(int resourceId) {
        if (isAutoCloneEnabled) return clone().error(resourceId);
        options.error(resourceId);
        return selfOrThrowIfLocked();
    }

    public T skipMemoryCache(boolean skip) {
        if (isAutoCloneEnabled) return clone().skipMemoryCache(skip);
        options.skipMemoryCache(skip);
        return selfOrThrowIfLocked();
    }

    public T override(int width, int height) {
        if (isAutoCloneEnabled) return clone().override(width, height);
        options.override(width, height);
        return selfOrThrowIfLocked();
    }

    public T signature(DigestKey signature) {
        if (isAutoCloneEnabled) return clone().signature(signature);
        options.signature(new ObjectKey(signature));
        return selfOrThrowIfLocked();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public T set(Option option, Object value) {
        if (isAutoCloneEnabled) return clone().set(option, value);
        options.set((com.bumptech.glide.load.Option<Object>) option.option, value);
        return selfOrThrowIfLocked();
    }

    public T decode(Class<?> resourceClass) {
        if (isAutoCloneEnabled) return clone().decode(resourceClass);
        options.decode(resourceClass);
        return selfOrThrowIfLocked();
    }

    public T format(BitmapFormat format) {
        if (isAutoCloneEnabled) return clone().format(format);
        options.format(DecodeFormat.valueOf(format.name()));
        return selfOrThrowIfLocked();
    }

    public T downsample(DownsampleStrategy strategy) {
        if (isAutoCloneEnabled) return clone().downsample(strategy);
        options.downsample(strategy.strategy);
        return selfOrThrowIfLocked();
    }

    public T optionalCenterCrop() {
        if (isAutoCloneEnabled) return clone().optionalCenterCrop();
        options.optionalCenterCrop();
        return selfOrThrowIfLocked();
    }

    public T centerCrop() {
        if (isAutoCloneEnabled) return clone().centerCrop();
        options.centerCrop();
        return selfOrThrowIfLocked();
    }

    public T optionalFitCenter() {
        if (isAutoCloneEnabled) return clone().optionalFitCenter();
        options.optionalFitCenter();
        return selfOrThrowIfLocked();
    }

    public T fitCenter() {
        if (isAutoCloneEnabled) return clone().fitCenter();
        options.fitCenter();
        return selfOrThrowIfLocked();
    }

    public T optionalCenterInside() {
        if (isAutoCloneEnabled) return clone().optionalCenterInside();
        options.optionalCenterInside();
        return selfOrThrowIfLocked();
    }

    public T optionalCircleCrop() {
        if (isAutoCloneEnabled) return clone().optionalCircleCrop();
        options.optionalCircleCrop();
        return selfOrThrowIfLocked();
    }

    public T transform(ImageTransformation transformation) {
        if (isAutoCloneEnabled) return clone().transform(transformation);
        options.transform(new TransformationAdapter(transformation));
        return selfOrThrowIfLocked();
    }

    public T dontTransform() {
        if (isAutoCloneEnabled) return clone().dontTransform();
        options.dontTransform();
        return selfOrThrowIfLocked();
    }

    public T dontAnimate() {
        if (isAutoCloneEnabled) return clone().dontAnimate();
        options.dontAnimate();
        return selfOrThrowIfLocked();
    }

    public T setPriority(LoadPriority priority) {
        if (isAutoCloneEnabled) return clone().setPriority(priority);
        loadPriority = priority;
        return selfOrThrowIfLocked();
    }

    public T withOption(ResourceStrategy strategy) {
        if (isAutoCloneEnabled) return clone().withOption(strategy);
        resourceStrategy = strategy;
        return selfOrThrowIfLocked();
    }

    public T setOption(OptionKey key, Object value) {
        if (isAutoCloneEnabled) return clone().setOption(key, value);
        optionValues.put(key, value);
        return selfOrThrowIfLocked();
    }

    public T ofValue(OptionValue value) {
        if (isAutoCloneEnabled) return clone().ofValue(value);
        optionValue = value;
        return selfOrThrowIfLocked();
    }

    public T ofKey(CacheKey key) {
        if (isAutoCloneEnabled) return clone().ofKey(key);
        cacheKey = key;
        return selfOrThrowIfLocked();
    }

    // The copies' other names for the setters above.
    public T setFloat(float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    public T setFlag(boolean skipMemoryCache) {
        return skipMemoryCache(skipMemoryCache);
    }

    public T setOtherFlag(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    public T setIntValue(int size) {
        return override(size, size);
    }

    public T noAnimation() {
        return dontAnimate();
    }

    public T noTransform() {
        return dontTransform();
    }

    public T ofTransformation(ImageTransformation transformation) {
        return transform(transformation);
    }

    public T withTransformation(ImageTransformation transformation) {
        return transform(transformation);
    }

    public T ofResourceClass(Class<?> resourceClass) {
        return decode(resourceClass);
    }

    public T withResourceClass(Class<?> resourceClass) {
        return decode(resourceClass);
    }

    public T withCacheStrategy(CacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    public T withKey(DigestKey signature) {
        return signature(signature);
    }

    public T reset() {
        return autoClone();
    }

    public T apply(BaseRequestOptions<?> other) {
        if (isAutoCloneEnabled) {
            return clone().apply(other);
        }
        options.apply(other.options);
        loadPriority = other.loadPriority != null ? other.loadPriority : loadPriority;
        resourceStrategy = other.resourceStrategy != null ? other.resourceStrategy : resourceStrategy;
        optionValue = other.optionValue != null ? other.optionValue : optionValue;
        cacheKey = other.cacheKey != null ? other.cacheKey : cacheKey;
        optionValues.putAll(other.optionValues);
        return selfOrThrowIfLocked();
    }

    public T apply(BaseOptions other) {
        return apply((BaseRequestOptions<?>) other);
    }

    public T lock() {
        options.lock();
        return self();
    }

    public T autoClone() {
        isAutoCloneEnabled = true;
        return lock();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T clone() {
        try {
            BaseRequestOptions<T> result = (BaseRequestOptions<T>) super.clone();
            result.options = options.clone();
            result.optionValues = new HashMap<>(optionValues);
            result.isAutoCloneEnabled = false;
            return result.self();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final T selfOrThrowIfLocked() {
        if (options.isLocked()) {
            throw new IllegalStateException("You cannot modify locked T, consider clone()");
        }
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public final boolean isAutoCloneEnabled() {
        return isAutoCloneEnabled;
    }

    public final Priority getPriority() {
        return Priority.valueOf(options.getPriority().name());
    }

    public final boolean isPrioritySet() {
        return options.isPrioritySet();
    }

    public final int getOverrideWidth() {
        return options.getOverrideWidth();
    }

    public final int getOverrideHeight() {
        return options.getOverrideHeight();
    }

    public final boolean isValidOverride() {
        return options.isValidOverride();
    }

    public final boolean isTransformationSet() {
        return options.isTransformationSet();
    }

    public final boolean isTransformationAllowed() {
        return options.isTransformationAllowed();
    }

    public final boolean isMemoryCacheable() {
        return options.isMemoryCacheable();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BaseRequestOptions) {
            BaseRequestOptions<?> other = (BaseRequestOptions<?>) o;
            return options.equals(other.options)
                    && Objects.equals(loadPriority, other.loadPriority)
                    && Objects.equals(resourceStrategy, other.resourceStrategy)
                    && Objects.equals(optionValue, other.optionValue)
                    && Objects.equals(cacheKey, other.cacheKey)
                    && optionValues.equals(other.optionValues);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(options, loadPriority, resourceStrategy, optionValue, cacheKey, optionValues);
    }

    // Lets Glide run a copy's ImageTransformation on its bitmaps; equality and digest are the wrapped one's.
    static final class TransformationAdapter implements Transformation<Bitmap> {
        final ImageTransformation transformation;

        TransformationAdapter(ImageTransformation transformation) {
            this.transformation = transformation;
        }

        @Override
        public com.bumptech.glide.load.engine.Resource<Bitmap> transform(
                Context context, com.bumptech.glide.load.engine.Resource<Bitmap> resource, int width, int height) {
            Resource result = transformation.transform(context, GlideResourceAdapter.wrap(resource), width, height);
            Bitmap bitmap = (Bitmap) result.get();
            return bitmap == resource.get()
                    ? resource
                    : BitmapResource.obtain(bitmap, Glide.get(context).getBitmapPool());
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            transformation.updateDigest(messageDigest);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof TransformationAdapter
                    && transformation.equals(((TransformationAdapter) o).transformation);
        }

        @Override
        public int hashCode() {
            return transformation.hashCode();
        }
    }
}

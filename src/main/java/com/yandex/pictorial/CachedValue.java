package com.yandex.pictorial;

// One entry of ClassKeyedCache: holds the computed descriptor, which may be null (kotlinx.serialization's CacheEntry).
public final class CachedValue {
    public final ModelDescriptor value;

    public CachedValue(ModelDescriptor value) {
        this.value = value;
    }
}

package com.yandex.pictorial;

// Hears that the memory cache dropped a resource (Glide's MemoryCache.ResourceRemovedListener).
public interface ResourceRemovedListener {
    void onResourceRemoved(Resource resource);
}

package com.yandex.pictorial;

// Glide's MemoryCache as LruResourceCache implements it.
public interface ResourceCache {
    void setResourceRemovedListener(ResourceRemovedListener listener);

    Resource remove(DigestKey key);

    Resource put(DigestKey key, Resource resource);

    void trimMemory(int level);
}

/*
 * Holds Resource objects under DigestKey in an LruMemoryCache, measuring each entry with
 * Resource.getSize. On eviction it reports the resource to an optional listener, and trimMemory
 * shrinks or clears the cache in response to Android memory-pressure levels.
 */
package com.yandex.pictorial;

import android.content.ComponentCallbacks2;

public class LruResourceCache extends LruMemoryCache implements ResourceCache {
    public ResourceRemovedListener listener;

    public LruResourceCache(long maxCacheBytes) {
        super(maxCacheBytes);
    }

    @Override
    public void setResourceRemovedListener(ResourceRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    public Resource remove(DigestKey key) {
        return (Resource) super.remove(key);
    }

    @Override
    public Resource put(DigestKey key, Resource resource) {
        return (Resource) super.put(key, resource);
    }

    @Override
    public int getSize(Object value) {
        return getItemSize((Resource) value);
    }

    @Override
    public void onItemEvicted(Object key, Object value) {
        notifyItemEvicted((DigestKey) key, (Resource) value);
    }

    /**
     * A null resource gets the base class's default size instead of a size from the resource
     * itself.
     */
    public int getItemSize(Resource resource) {
        return resource != null ? resource.getSize() : super.getSize(null);
    }

    /**
     * Without a registered listener, or for a null value, eviction is silent.
     */
    public void notifyItemEvicted(DigestKey key, Resource resource) {
        if (listener != null && resource != null) {
            listener.onResourceRemoved(resource);
        }
    }

    @Override
    public void trimMemory(int level) {
        // RUNNING_CRITICAL (15) lies below UI_HIDDEN (20), hence its separate equality test;
        // RUNNING_MODERATE and RUNNING_LOW trigger nothing. A 100 MB cache at level 20 shrinks to
        // 50 MB.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            // Drop the whole cache.
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // Shrink the cache to half of its maximum size.
            evictToSize(getMaxSize() / 2);
        }
    }
}

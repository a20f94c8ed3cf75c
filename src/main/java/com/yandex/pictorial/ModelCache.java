/*
 * Caches objects by model plus requested width and height in an LruMemoryCache with a default
 * limit of 250. Keys come from a static pool: get borrows a key only for the lookup and returns it
 * at once, while put hands its key to the cache, which recycles it on eviction.
 */
package com.yandex.pictorial;

import java.util.Queue;

public class ModelCache {
    private static final long DEFAULT_LRU_CACHE_SIZE = 250;
    public final LruMemoryCache cache;

    public ModelCache() {
        this(DEFAULT_LRU_CACHE_SIZE);
    }

    public ModelCache(long size) {
        cache = new LruMemoryCache(size) {
            @Override
            public void onItemEvicted(Object key, Object value) {
                // An evicted key returns to the shared pool for reuse.
                recycleKey((CacheKey) key, value);
            }

            public void recycleKey(CacheKey key, Object value) {
                key.recycle();
            }
        };
    }

    public Object get(Object model, int width, int height) {
        CacheKey key = CacheKey.obtain(model, width, height);
        // The lookup works with a fresh key object because CacheKey compares by value, not
        // identity.
        Object result = cache.get(key);
        // The temporary key goes back to the pool immediately, since the cache holds no reference
        // to it.
        key.recycle();
        return result;
    }

    public void put(Object model, int width, int height, Object object) {
        CacheKey key = CacheKey.obtain(model, width, height);
        // This key is not recycled here; the cache owns it until eviction.
        cache.put(key, object);
    }

    public static final class CacheKey {
        /**
         * Shared by every ModelCache and guarded by synchronizing on the queue itself.
         */
        public static final Queue<CacheKey> pool = Util.createQueue(0);
        public int height;
        public int width;
        public Object model;

        public static CacheKey obtain(Object model, int width, int height) {
            CacheKey result;
            synchronized (pool) {
                result = pool.poll();
            }
            if (result == null) {
                result = new CacheKey();
            }
            // Every field is overwritten, so a pooled key carries no stale values.
            result.init(model, width, height);
            return result;
        }

        public final void init(Object model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        public void recycle() {
            synchronized (pool) {
                pool.offer(this);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof CacheKey) {
                CacheKey other = (CacheKey) o;
                // Value equality calls model.equals, so the model must be non-null.
                return width == other.width && height == other.height && model.equals(other.model);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Height 2 and width 3 give 2*31+3=65, then 65*31 plus the model's hash, i.e.
            // 2015+hash.
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }
    }
}

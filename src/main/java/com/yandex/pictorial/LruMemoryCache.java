/*
 * Keeps values in an access-ordered LinkedHashMap, whose head is always the least recently used
 * entry. put adds each value's getSize to currentSize and then trims. evictToSize removes entries
 * from the head until currentSize fits, and onItemEvicted is the hook that subclasses override to
 * release values. getSize returns 1 unless overridden, so by default the sizes count entries.
 */
package com.yandex.pictorial;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Thread-safe cache that evicts the least recently used entries once the total
 * size of the cached values exceeds the current limit.
 */
public class LruMemoryCache {
    /**
     * The true flag makes get and put move an entry to the tail, so iteration runs from least to
     * most recently used.
     */
    public final Map<Object, CacheEntry> entries = new LinkedHashMap<Object, CacheEntry>(100, 0.75f, true);

    public final long maxSize;
    public long targetSize;
    public long currentSize;

    public LruMemoryCache(long maxSize) {
        this.maxSize = maxSize;
        targetSize = maxSize;
    }

    public synchronized Object put(Object key, Object value) {
        int valueSize = getSize(value);

        // A value at least as large as the whole limit is never stored. It goes straight to
        // onItemEvicted, and any existing entry for the key is kept.
        if (valueSize >= targetSize) {
            onItemEvicted(key, value);
            return null;
        }

        if (value != null) {
            currentSize += valueSize;
        }
        CacheEntry oldEntry = entries.put(key, value == null ? null : new CacheEntry(value, valueSize));
        if (oldEntry != null) {
            currentSize -= oldEntry.size;
            // An old entry holding an equal value is replaced without an eviction callback.
            if (!oldEntry.value.equals(value)) {
                onItemEvicted(key, oldEntry.value);
            }
        }
        trimToSize();

        return oldEntry != null ? oldEntry.value : null;
    }

    public final void trimToSize() {
        evictToSize(targetSize);
    }

    /**
     * Returns the adjustable limit targetSize, not the fixed maxSize field.
     */
    public synchronized long getMaxSize() {
        return targetSize;
    }

    public synchronized Object get(Object key) {
        CacheEntry entry = entries.get(key);
        return entry != null ? entry.value : null;
    }

    public int getSize(Object value) {
        return 1;
    }

    public void onItemEvicted(Object key, Object value) {}

    /**
     * Removing an entry does not call onItemEvicted.
     */
    public synchronized Object remove(Object key) {
        CacheEntry entry = entries.remove(key);
        if (entry == null) {
            return null;
        }
        currentSize -= entry.size;
        return entry.value;
    }

    public synchronized void evictToSize(long maxSize) {
        // Example: with a limit of 3 and four size-1 entries, only the oldest entry is removed and
        // reported to onItemEvicted.
        while (currentSize > maxSize) {
            Iterator<Map.Entry<Object, CacheEntry>> iterator = entries.entrySet().iterator();
            Map.Entry<Object, CacheEntry> entryToEvict = iterator.next();
            CacheEntry entry = entryToEvict.getValue();
            currentSize -= entry.size;
            Object key = entryToEvict.getKey();
            iterator.remove();
            onItemEvicted(key, entry.value);
        }
    }

    public void clearMemory() {
        // Evicts from the head until currentSize reaches zero; with the default size of 1 this
        // empties the cache and reports each entry.
        evictToSize(0);
    }

    public static final class CacheEntry {
        public final Object value;
        public final int size;

        public CacheEntry(Object value, int size) {
            this.value = value;
            this.size = size;
        }
    }
}

/*
 * Map from a triple of classes to a ResultTriple that can be shared between threads, with every
 * map access synchronized on the map itself. Lookups borrow one reusable TripleKey from an
 * AtomicReference and hand it back afterwards, while put stores a new key. A null result is stored
 * as the shared emptyResult marker, which isEmptyResult detects. That lets callers tell a cached
 * empty entry apart from a missing one, for which get returns null.
 */
package com.yandex.pictorial;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class TypeTripleCache {
    public static final ResultTriple emptyResult;

    static {
        // The marker is built entirely from Object.class and one ClassMapping, and it is shared by
        // every instance.
        emptyResult = new ResultTriple(Object.class,
                                       Object.class,
                                       Object.class,
                                       Collections.singletonList(new ClassMapping(Object.class,
                                                                                  Object.class,
                                                                                  Object.class,
                                                                                  Collections.emptyList(),
                                                                                  new IdentityFilter(),
                                                                                  null)),
                                       null);
    }

    public final ArrayMap<TripleKey, ResultTriple> cache = new ArrayMap<>();
    public final AtomicReference<TripleKey> reusableKey = new AtomicReference<>();

    public ResultTriple get(Class<?> resourceClass, Class<?> dataClass, Class<?> transcodeClass) {
        final TripleKey key = obtainKey(resourceClass, dataClass, transcodeClass);
        ResultTriple result;
        synchronized (cache) {
            result = cache.get(key);
        }
        // The key is handed back only after the lookup; because obtainKey takes it with
        // getAndSet(null), two concurrent callers never hold the same key, and the second one
        // creates a new key.
        reusableKey.set(key);
        return result;
    }

    public final TripleKey obtainKey(Class<?> resourceClass, Class<?> dataClass, Class<?> transcodeClass) {
        TripleKey key = this.reusableKey.getAndSet(null);
        if (key == null) {
            key = new TripleKey();
        }
        key.set(resourceClass, dataClass, transcodeClass);
        return key;
    }

    public boolean isEmptyResult(ResultTriple result) {
        return emptyResult.equals(result);
    }

    public void put(Class<?> resourceClass, Class<?> dataClass, Class<?> transcodeClass, ResultTriple result) {
        synchronized (cache) {
            // A new key is needed here because the reusable key is changed by later gets, which
            // would alter an entry already in the map.
            cache.put(
                    new TripleKey(resourceClass, dataClass, transcodeClass),
                    result == null ? emptyResult : result);
        }
    }
}

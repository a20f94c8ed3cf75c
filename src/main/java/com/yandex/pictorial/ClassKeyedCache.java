/*
 * Caches one descriptor per Java class. Each key is first mapped to its class, so keys that
 * resolve to the same class share one computed value. Lookups read a concurrent map without
 * locking, and the compute function runs only on a miss.
 */
package com.yandex.pictorial;

import java.util.concurrent.ConcurrentHashMap;

public final class ClassKeyedCache implements ValueMapper {

    public final ValueInvoker computeFunction;
    public final ConcurrentHashMap cache;

    public ClassKeyedCache(ValueInvoker compute) {
        f40.OooOO0(compute, "compute");
        this.computeFunction = compute;
        this.cache = new ConcurrentHashMap();
    }

    @Override
    public ModelDescriptor map(Suggestion key) {
        f40.OooOO0(key, "key");
        ConcurrentHashMap map = this.cache;
        Class clazz = ClassMapping.toJavaClass(key);

        Object cached = map.get(clazz);
        if (cached == null) {
            Object newEntry = new CachedValue((ModelDescriptor) computeFunction.invoke(key));
            // Two threads can miss at the same time and both compute, but putIfAbsent keeps the
            // first entry stored, so every caller gets that one value.
            Object existing = map.putIfAbsent(clazz, newEntry);
            if (existing != null) {
                newEntry = existing;
            }
            cached = newEntry;
        }
        return ((CachedValue) cached).value;
    }
}

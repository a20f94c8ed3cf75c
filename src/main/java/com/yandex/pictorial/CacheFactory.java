package com.yandex.pictorial;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

// The serializer caches ClassTypeFactory builds, null results included (kotlinx.serialization's createCache/createParametrizedCache).
public final class CacheFactory {
    private static final boolean hasClassValue = hasClassValue();

    private CacheFactory() {
    }

    private static boolean hasClassValue() {
        try {
            Class.forName("java.lang.ClassValue");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static ValueMapper createMapper(ValueInvoker factory) {
        return hasClassValue ? new ComputeCache(factory) : new ClassKeyedCache(factory);
    }

    public static FunctionCall createCall(BinaryFunction factory) {
        ConcurrentHashMap<List<Object>, Object[]> cache = new ConcurrentHashMap<>();
        return (clazz, types) -> {
            List<Object> key = Arrays.asList(ClassMapping.getJavaClass(clazz), types);
            Object[] entry = cache.get(key);
            if (entry == null) {
                Object[] computed = {factory.invoke(clazz, types)};
                entry = cache.putIfAbsent(key, computed);
                if (entry == null) {
                    entry = computed;
                }
            }
            return entry[0];
        };
    }
}

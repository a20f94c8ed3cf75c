package com.yandex.laz;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import com.yandex.pictorial.ClassMapping;
import com.yandex.pictorial.FunctionCall;
import com.yandex.pictorial.Suggestion;

// Caches one result per class and type-argument list in concurrent maps, null results included (kotlinx.serialization's ConcurrentHashMapParametrizedCache).
public final class BinaryKeyedCache implements FunctionCall {
    public final FunctionCallFactory compute;
    private final ConcurrentHashMap<Class, ConcurrentHashMap<List, Object[]>> cache = new ConcurrentHashMap<>();

    public BinaryKeyedCache(FunctionCallFactory compute) {
        this.compute = compute;
    }

    @Override
    public Object call(Suggestion key, List types) {
        ConcurrentHashMap<List, Object[]> byTypes = this.cache.computeIfAbsent(ClassMapping.getJavaClass(key), c -> new ConcurrentHashMap<>());
        Object[] entry = byTypes.computeIfAbsent(types, t -> new Object[] {this.compute.invoke(key, t)});
        return entry[0];
    }
}

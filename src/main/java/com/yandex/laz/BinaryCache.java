package com.yandex.laz;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import com.yandex.pictorial.ClassMapping;
import com.yandex.pictorial.FunctionCall;
import com.yandex.pictorial.Suggestion;

// Caches one result per class (a ClassValue) and type-argument list, null results included (kotlinx.serialization's ClassValueParametrizedCache).
public final class BinaryCache implements FunctionCall {
    public final FunctionCallFactory compute;
    private final ClassValue<ConcurrentHashMap<List, Object[]>> cache = new ClassValue<ConcurrentHashMap<List, Object[]>>() {
        @Override
        protected ConcurrentHashMap<List, Object[]> computeValue(Class<?> type) {
            return new ConcurrentHashMap<>();
        }
    };

    public BinaryCache(FunctionCallFactory compute) {
        this.compute = compute;
    }

    @Override
    public Object call(Suggestion key, List types) {
        ConcurrentHashMap<List, Object[]> byTypes = this.cache.get(ClassMapping.getJavaClass(key));
        Object[] entry = byTypes.computeIfAbsent(types, t -> new Object[] {this.compute.invoke(key, t)});
        return entry[0];
    }
}

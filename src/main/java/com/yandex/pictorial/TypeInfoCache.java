/*
 * ClassValue cache that creates one TypeCacheEntry per class on first query and returns it
 * afterwards.
 */
package com.yandex.pictorial;

public final class TypeInfoCache extends ClassValue<TypeCacheEntry> {
    @Override // java.lang.ClassValue
    public TypeCacheEntry computeValue(Class<?> type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return new TypeCacheEntry();
    }
}

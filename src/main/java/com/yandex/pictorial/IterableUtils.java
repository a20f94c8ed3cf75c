package com.yandex.pictorial;

import java.util.List;

// Kotlin's CollectionsKt.toList as PathGlobKt calls it; kotlin-stdlib builds the list.
public final class IterableUtils {
    private IterableUtils() {
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.toList(iterable);
    }
}

package com.yandex.pictorial;

import java.util.Collection;
import java.util.Set;

// Array helpers as SetsKt calls them; kotlin-stdlib's ArraysKt does the work.
public final class ArraysKt {
    private ArraysKt() {
    }

    public static <T> Set<T> toSet(T[] array) {
        return kotlin.collections.ArraysKt.toSet(array);
    }

    public static <T, C extends Collection<? super T>> C toCollection(T[] array, C destination) {
        return kotlin.collections.ArraysKt.toCollection(array, destination);
    }
}

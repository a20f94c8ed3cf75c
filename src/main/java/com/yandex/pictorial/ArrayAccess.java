package com.yandex.pictorial;

import java.util.Collection;

// Array helpers as the Kotlin stdlib copies call them; kotlin-stdlib's ArraysKt does the work.
public final class ArrayAccess {
    private ArrayAccess() {
    }

    public static <T> T getOrNull(T[] array, int index) {
        return kotlin.collections.ArraysKt.getOrNull(array, index);
    }

    public static <T, C extends Collection<? super T>> C addAllTo(T[] elements, C destination) {
        return kotlin.collections.ArraysKt.toCollection(elements, destination);
    }

    public static <T> T single(T[] array) {
        return kotlin.collections.ArraysKt.single(array);
    }
}

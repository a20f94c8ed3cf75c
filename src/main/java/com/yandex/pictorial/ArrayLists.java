package com.yandex.pictorial;

import java.util.List;

// Array-to-list helpers as the Kotlin stdlib copies call them; kotlin-stdlib does the work.
public final class ArrayLists {
    private ArrayLists() {
    }

    public static <T> List<T> asList(T[] array) {
        return kotlin.collections.ArraysKt.asList(array);
    }

    public static <T> List<T> listOf(T[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}

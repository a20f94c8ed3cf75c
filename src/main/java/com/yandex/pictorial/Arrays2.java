package com.yandex.pictorial;

import java.util.List;

// Array-to-list helper as the Kotlin stdlib copies call it; kotlin-stdlib does the work.
public final class Arrays2 {
    private Arrays2() {
    }

    public static <T> List<T> asList(T[] array) {
        return kotlin.collections.ArraysKt.asList(array);
    }
}

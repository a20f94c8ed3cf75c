package com.yandex.pictorial;

import java.util.List;

// Array helpers as the library copies call them; kotlin-stdlib's ArraysKt does the work.
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static <T> List<T> asList(T[] array) {
        return kotlin.collections.ArraysKt.asList(array);
    }

    public static char[] copyRange(char[] source, char[] destination, int destinationOffset, int startIndex, int endIndex) {
        return kotlin.collections.ArraysKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }
}

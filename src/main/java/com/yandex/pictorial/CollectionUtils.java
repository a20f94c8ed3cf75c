package com.yandex.pictorial;

import java.util.List;

// List helper as the Kotlin stdlib copies call it; kotlin-stdlib's CollectionsKt does the work.
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static int lastIndex(List<?> list) {
        return kotlin.collections.CollectionsKt.getLastIndex(list);
    }
}

package com.yandex.pictorial;

import java.util.List;

// kotlin's EmptyList; kotlin-stdlib's emptyList() gives the shared instance.
public final class EmptyList {
    private EmptyList() {
    }

    public static List instance() {
        return kotlin.collections.CollectionsKt.emptyList();
    }
}

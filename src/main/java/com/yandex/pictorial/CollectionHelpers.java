package com.yandex.pictorial;

// Collections facade parent of the Kotlin stdlib copies; kotlin-stdlib's CollectionsKt does the work.
public class CollectionHelpers {
    public static void throwIndexOverflow() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }
}

package com.yandex.pictorial;

// Map sizing helper as SetsKt calls it; kotlin-stdlib's MapsKt does the work.
public final class MapsKt {
    private MapsKt() {
    }

    public static int mapCapacity(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }
}

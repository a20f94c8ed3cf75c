package com.yandex.pictorial;

// Range helper as the array builders call it; kotlin-stdlib's RangesKt.coerceAtLeast does the work.
public final class Ranges {
    private Ranges() {
    }

    public static int coerceAtLeast(int value, int minimumValue) {
        return kotlin.ranges.RangesKt.coerceAtLeast(value, minimumValue);
    }
}

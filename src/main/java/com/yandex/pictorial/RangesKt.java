package com.yandex.pictorial;

// Range helper as the library copies call it; kotlin-stdlib's RangesKt does the work.
public final class RangesKt {
    private RangesKt() {
    }

    public static int coerceAtLeast(int value, int minimumValue) {
        return kotlin.ranges.RangesKt.coerceAtLeast(value, minimumValue);
    }
}

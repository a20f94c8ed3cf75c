package com.yandex.pictorial;

// Range helpers as the library copies call them; kotlin-stdlib's RangesKt does the work.
public final class RangeUtils {
    private RangeUtils() {
    }

    public static int coerceAtLeast(int value, int minimumValue) {
        return kotlin.ranges.RangesKt.coerceAtLeast(value, minimumValue);
    }

    public static int atLeast(int value, int minimumValue) {
        return kotlin.ranges.RangesKt.coerceAtLeast(value, minimumValue);
    }

    public static IndexRange rangeUntil(int start, int endExclusive) {
        return new IndexRange(kotlin.ranges.RangesKt.until(start, endExclusive));
    }
}

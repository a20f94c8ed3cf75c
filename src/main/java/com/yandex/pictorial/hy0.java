package com.yandex.pictorial;

// Range helper as the obfuscated copies call it (kotlin's RangesKt.coerceAtLeast); kotlin-stdlib does the work.
public final class hy0 {
    private hy0() {
    }

    public static int OooO0Oo(int value, int minimumValue) {
        return kotlin.ranges.RangesKt.coerceAtLeast(value, minimumValue);
    }
}

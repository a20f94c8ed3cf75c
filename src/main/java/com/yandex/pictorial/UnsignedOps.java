package com.yandex.pictorial;

// Unsigned long text and ordering as LongValue calls them; java.lang.Long does the work.
public final class UnsignedOps {
    private UnsignedOps() {
    }

    public static String toUnsignedString(long value) {
        return Long.toUnsignedString(value);
    }

    public static int compareUnsigned(long first, long second) {
        return Long.compareUnsigned(first, second);
    }
}

package com.yandex.pictorial;

// How many chars CharArrayPool may hold in total.
public final class BufferLimits {
    private static final int MAX_CHARS_IN_POOL = 2 * 1024 * 1024;

    private BufferLimits() {
    }

    public static int maxTotalSize() {
        return MAX_CHARS_IN_POOL;
    }
}

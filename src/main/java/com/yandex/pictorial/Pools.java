package com.yandex.pictorial;

// The shared pool of lexer buffers (kotlinx.serialization's CharArrayPool): 16K-char arrays.
public final class Pools extends CharArrayPool {
    public static final Pools INSTANCE = new Pools();

    private Pools() {
    }

    public final char[] allocateBuffer() {
        return borrow(16384);
    }

    public final void clearArray(char[] array) {
        recycle(array);
    }
}

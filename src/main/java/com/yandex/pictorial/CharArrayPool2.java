/*
 * Shared single instance over the inherited pool: allocateBuffer borrows with size 128, and
 * clearArray hands an array back through recycle.
 */
package com.yandex.pictorial;

public final class CharArrayPool2 extends CharArrayPool {
    public static final CharArrayPool2 INSTANCE = new CharArrayPool2();

    public final void clearArray(char[] array) {
        recycle(array);
    }

    public final char[] allocateBuffer() {
        return super.borrow(128);
    }
}

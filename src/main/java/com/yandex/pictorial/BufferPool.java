/*
 * Wraps the inherited byte-array pool in one shared instance whose acquire always requests 8196
 * bytes and whose release hands arrays back.
 */
package com.yandex.pictorial;

public final class BufferPool extends ByteArrayPool2 {
    private static final int DEFAULT_SIZE = 8196;

    public static final BufferPool INSTANCE = new BufferPool();

    public final byte[] acquire() {
        return super.borrow(DEFAULT_SIZE);
    }

    public final void release(byte[] array) {
        super.recycle(array);
    }

}

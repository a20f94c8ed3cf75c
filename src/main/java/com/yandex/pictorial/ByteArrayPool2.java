package com.yandex.pictorial;

import java.util.ArrayDeque;

// A pool of byte arrays (kotlinx.serialization's ByteArrayPoolBase) that BufferPool and SmallBytePool share.
public abstract class ByteArrayPool2 {
    private static final int MAX_BYTES_IN_POOL = 2 * 1024 * 1024;
    private final ArrayDeque<byte[]> arrays = new ArrayDeque<>();
    private int bytesTotal;

    public final byte[] borrow(int size) {
        byte[] array;
        synchronized (this) {
            array = arrays.pollLast();
            if (array != null) {
                bytesTotal -= array.length;
            }
        }
        return array != null ? array : new byte[size];
    }

    public final void recycle(byte[] array) {
        synchronized (this) {
            if (bytesTotal + array.length < MAX_BYTES_IN_POOL) {
                bytesTotal += array.length;
                arrays.addLast(array);
            }
        }
    }

    public byte[] obtain(int size) {
        return borrow(size);
    }

    public void release(byte[] array) {
        recycle(array);
    }
}

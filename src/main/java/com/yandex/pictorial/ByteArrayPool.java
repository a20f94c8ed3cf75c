/*
 * Array adapter for byte arrays: it allocates plain byte arrays, reports its name, and measures an
 * array by its length, which indexOf returns instead of a position.
 */
package com.yandex.pictorial;

public final class ByteArrayPool implements ArrayAccess2<byte[]> {

    @Override
    public int size() {
        return 1;
    }

    @Override
    public int indexOf(byte[] array) {
        return getByteArraySize(array);
    }

    @Override
    public String getName() {
        return "ByteArrayPool";
    }

    @Override
    public byte[] newArray(int length) {
        return new byte[length];
    }

    public int getByteArraySize(byte[] bytes) {
        return bytes.length;
    }
}

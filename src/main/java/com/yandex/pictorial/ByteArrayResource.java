/*
 * Wraps a non-null byte array as a Resource whose size is the array length; get hands back the
 * array held in data, and recycle does nothing.
 */
package com.yandex.pictorial;

public class ByteArrayResource implements Resource {
    public final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = (byte[]) Preconditions.checkNotNull(data);
    }

    @Override
    public Class getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public void recycle() {
        // No-op
    }
}

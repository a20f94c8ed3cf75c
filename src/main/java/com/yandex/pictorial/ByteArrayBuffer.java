/*
 * Growable byte buffer in which size counts the bytes written and buffer may be longer than that.
 * writeByte appends at index size, and getStorage returns a copy trimmed to size.
 */
package com.yandex.pictorial;

import java.util.Arrays;

public final class ByteArrayBuffer extends CapacityBuffer {
    public byte[] buffer;
    public int size;

    public ByteArrayBuffer(byte[] bufferWithData) {
        super();
        this.buffer = bufferWithData;
        this.size = bufferWithData.length;
        // Grows the array to at least 10 bytes when the supplied data is shorter, while size stays
        // at the data length.
        setCapacity(10);
    }

    @Override
    public void setCapacity(int capacity) {
        if (this.buffer.length < capacity) {
            byte[] copyOf = Arrays.copyOf(this.buffer, hy0.OooO0Oo(capacity, this.buffer.length * 2));
            this.buffer = copyOf;
        }
    }

    @Override
    public int getCapacity() {
        // Returns the count of written bytes, not the array length.
        return this.size;
    }

    @Override
    public byte[] getStorage() {
        byte[] copyOf = Arrays.copyOf(this.buffer, getCapacity());
        return copyOf;
    }

    public final void writeByte(byte value) {
        CapacityBuffer.OooO0OO(this, 0, 1, null);
        byte[] bytes = this.buffer;
        int index = getCapacity();
        this.size = index + 1;
        bytes[index] = value;
    }
}

/*
 * Builds an int array incrementally, with getCapacity reporting the filled count size rather than
 * the buffer length. The buffer is reallocated only when a requested capacity exceeds it, and
 * getStorage hands back a trimmed copy.
 */
package com.yandex.pictorial;

import java.util.Arrays;

public final class IntArrayBuilder extends ArrayBuilder {
    public int[] buffer;
    public int size;

    /**
     * An empty array gives size 0, and since 0 < 10 the buffer grows to length max(10, 0) = 10.
     */
    public IntArrayBuilder(int[] bufferWithData) {
        Intrinsics.checkNotNullParameter(bufferWithData, "bufferWithData");
        this.buffer = bufferWithData;
        this.size = bufferWithData.length;
        setCapacity(10);
    }

    @Override // com.yandex.pictorial.ArrayBuilder
    public void setCapacity(int i) {
        if (this.buffer.length < i) {
            // Grow to at least twice the current length.
            int[] newBuffer = Arrays.copyOf(this.buffer, Ranges.coerceAtLeast(i, this.buffer.length * 2));
            Intrinsics.checkNotNullExpressionValue(newBuffer, "copyOf(...)");
            this.buffer = newBuffer;
        }
    }

    @Override // com.yandex.pictorial.ArrayBuilder
    public int getCapacity() {
        return this.size;
    }

    @Override // com.yandex.pictorial.ArrayBuilder
    public int[] getStorage() {
        int[] copy = Arrays.copyOf(this.buffer, getCapacity());
        Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
        return copy;
    }

    public final void append(int i) {
        ArrayBuilder.setCapacity$default(this, 0, 1, null);
        int[] array = this.buffer;
        int capacity = getCapacity();
        this.size = capacity + 1;
        array[capacity] = i;
    }
}

/*
 * Collects booleans in a growable array whose filled length is size. The constructor treats the
 * given array as existing content, append checks capacity and then writes at index size, and
 * getStorage returns a copy trimmed to size.
 */
package com.yandex.pictorial;

import java.util.Arrays;

public final class BooleanArrayBuilder extends ArrayBuilder {
    public boolean[] buffer;
    public int size;

    /**
     * With a 3-element array, size becomes 3 and setCapacity(10) copies into a buffer of length
     * max(10, 6) = 10. An array of 10 or more elements is kept as the buffer itself.
     */
    public BooleanArrayBuilder(boolean[] bufferWithData) {
        Intrinsics.checkNotNullParameter(bufferWithData, "bufferWithData");
        this.buffer = bufferWithData;
        this.size = bufferWithData.length;
        setCapacity(10);
    }

    @Override // com.yandex.pictorial.ArrayBuilder
    public void setCapacity(int i) {
        if (this.buffer.length < i) {
            // Grow to at least twice the current length.
            boolean[] newBuffer = Arrays.copyOf(this.buffer, Ranges.coerceAtLeast(i, this.buffer.length * 2));
            Intrinsics.checkNotNullExpressionValue(newBuffer, "copyOf(...)");
            this.buffer = newBuffer;
        }
    }

    @Override // com.yandex.pictorial.ArrayBuilder
    public int getCapacity() {
        return this.size;
    }

    @Override // com.yandex.pictorial.ArrayBuilder
    public boolean[] getStorage() {
        boolean[] copy = Arrays.copyOf(this.buffer, getCapacity());
        Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
        return copy;
    }

    public final void append(boolean value) {
        ArrayBuilder.setCapacity$default(this, 0, 1, null);
        boolean[] array = this.buffer;
        int capacity = getCapacity();
        this.size = capacity + 1;
        array[capacity] = value;
    }
}

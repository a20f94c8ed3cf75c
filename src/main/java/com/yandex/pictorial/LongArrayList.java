/*
 * Growable list of primitive longs on top of CapacityBuffer. The backing array can be longer than
 * size, and only the first size slots hold elements. getCapacity reports size, not the array
 * length, and getStorage returns a copy trimmed to that count.
 */
package com.yandex.pictorial;

import java.util.Arrays;

public final class LongArrayList extends CapacityBuffer {
    public long[] data;
    public int size;

    /**
     * Treats every slot of the given array as an element, then ensures room for 10. For example, a
     * 3-element array is copied into a larger array while size stays 3.
     */
    public LongArrayList(long[] bufferWithData) {
        this.data = bufferWithData;
        this.size = bufferWithData.length;
        setCapacity(10);
    }

    @Override
    public void setCapacity(int newCapacity) {
        // Grows only when the array is shorter than requested. The new length is
        // RangeUtils.atLeast of the request and double the old length.
        if (data.length < newCapacity) {
            long[] copyOf = Arrays.copyOf(data, RangeUtils.atLeast(newCapacity, data.length * 2));
            this.data = copyOf;
        }
    }

    @Override
    public int getCapacity() {
        return size;
    }

    @Override
    public long[] getStorage() {
        long[] copy = Arrays.copyOf(this.data, getCapacity());
        return copy;
    }

    public final void add(long element) {
        // Writes the element at index size, then increments size.
        CapacityBuffer.setCapacityDefault(this, 0, 1, null);
        long[] array = this.data;
        int i = getCapacity();
        size = i + 1;
        array[i] = element;
    }
}

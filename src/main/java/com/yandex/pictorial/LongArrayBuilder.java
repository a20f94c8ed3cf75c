/*
 * Builds a growable long array, where data is the backing buffer and size counts the filled slots
 * that getCapacity reports. Each add calls CapacityBuffer.ensureCapacity, then writes at the old
 * size and increments it. When setCapacity is asked for more room than the buffer has, it copies
 * the buffer to the larger of the request and twice the current length. getStorage wraps a copy
 * trimmed to size.
 */
package com.yandex.pictorial;

import java.util.Arrays;

public final class LongArrayBuilder extends CapacityBuffer {
    public long[] data;
    public int size;

    public LongArrayBuilder(long[] bufferWithData, ConstructorMarker marker) {
        this(bufferWithData);
    }

    public LongArrayBuilder(long[] bufferWithData) {
        super();
        Intrinsics.checkNotNullParameter(bufferWithData, "bufferWithData");
        data = bufferWithData;
        size = LongArrays.sizeOf(bufferWithData);
        // The input buffer counts as already full, and short buffers are pre-grown here: if
        // sizeOf(data) is 3, the copy length is the larger of 10 and 6, which is 10, while size
        // stays 3.
        setCapacity(10);
    }

    @Override
    public Object getStorage() {
        return LongArrays.wrap(copyData());
    }

    @Override
    public void setCapacity(int i) {
        if (LongArrays.sizeOf(data) < i) {
            long[] array = data;
            // grow to at least the requested size, doubling the current one
            long[] copy = Arrays.copyOf(array, RangeUtils.coerceAtLeast(i, LongArrays.sizeOf(array) * 2));
            Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
            data = LongArrays.checkedArray(copy);
        }
    }

    @Override
    public int getCapacity() {
        return size;
    }

    public long[] copyData() {
        // Trimming to the filled count keeps unused spare capacity out of the returned array.
        long[] copy = Arrays.copyOf(data, getCapacity());
        Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
        return LongArrays.checkedArray(copy);
    }

    public final void add(long l) {
        CapacityBuffer.ensureCapacity(this, 0, 1, null);
        long[] array = data;
        // The old count is the write index, so the new value lands right after the existing
        // elements.
        int i = getCapacity();
        size = i + 1;
        LongArrays.set(array, i, l);
    }
}

/*
 * Growable float array that starts from a given array's contents and appends elements with add.
 * size counts the filled slots, getCapacity reports that count, and getStorage returns a copy
 * trimmed to it. Each growth takes at least double the current backing length.
 */
package com.yandex.pictorial;

import java.util.Arrays;

public final class FloatArrayBuilder extends CapacityBuffer {
    public float[] data;
    public int size=0;

    /**
     * The given array becomes the storage with all its elements counted, then grows to at least 10
     * slots; for example, a 3-element array becomes a 10-slot copy with size 3.
     */
    public FloatArrayBuilder(float[] bufferWithData) {
        Intrinsics.checkNotNullParameter(bufferWithData, "bufferWithData");
        this.data = bufferWithData;
        this.size = bufferWithData.length;
        ensureCapacity(10);
    }

    @Override
    public void ensureCapacity(int requiredCapacity) {
        if (this.data.length < requiredCapacity) {
            float[] copyOf = Arrays.copyOf(this.data, RangesKt.coerceAtLeast(requiredCapacity, this.data.length * 2));
            Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
            this.data = copyOf;
        }
    }

    @Override
    public int getCapacity() {
        return this.size;
    }

    @Override
    public float[] getStorage() {
        float[] copyOf = Arrays.copyOf(this.data, getCapacity());
        Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
        return copyOf;
    }

    public final void add(float element) {
        CapacityBuffer.ensureCapacityDefault(this, 0, 1, null);
        float[] fArr = this.data;
        int index = getCapacity();
        this.size = index + 1;
        fArr[index] = element;
    }
}

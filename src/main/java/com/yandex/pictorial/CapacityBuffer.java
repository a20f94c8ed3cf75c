package com.yandex.pictorial;

public abstract class CapacityBuffer<T> {

    // Default-argument variant of ensureCapacity: bit 0 of mask means "use getCapacity() + 1".
    public static void ensureCapacity$default(CapacityBuffer capacityBuffer, int capacity, int mask, Object marker) {
        // A non-null marker always throws. With mask 1, capacity 8 and getCapacity() 4, the call
        // becomes ensureCapacity(5).
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
        }
        capacityBuffer.ensureCapacity((mask & 1) != 0 ? capacityBuffer.getCapacity() + 1 : capacity);
    }

    public abstract T getStorage();

    public abstract void ensureCapacity(int capacity);

    public abstract int getCapacity();
}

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

    // Subclasses override one of the two names (setCapacity in most); each falls back to the other.
    public void ensureCapacity(int capacity) {
        setCapacity(capacity);
    }

    public void setCapacity(int capacity) {
        ensureCapacity(capacity);
    }

    // The names under which the subclasses call ensureCapacity$default.
    public static void ensureCapacity(CapacityBuffer capacityBuffer, int capacity, int mask, Object marker) {
        ensureCapacity$default(capacityBuffer, capacity, mask, marker);
    }

    public static void ensureCapacityDefault(CapacityBuffer capacityBuffer, int capacity, int mask, Object marker) {
        ensureCapacity$default(capacityBuffer, capacity, mask, marker);
    }

    public static void setCapacityDefault(CapacityBuffer capacityBuffer, int capacity, int mask, Object marker) {
        ensureCapacity$default(capacityBuffer, capacity, mask, marker);
    }

    public static void OooO0OO(CapacityBuffer capacityBuffer, int capacity, int mask, Object marker) {
        ensureCapacity$default(capacityBuffer, capacity, mask, marker);
    }

    public abstract int getCapacity();
}

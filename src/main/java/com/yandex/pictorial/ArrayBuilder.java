package com.yandex.pictorial;

// Base of the primitive array builders (kotlinx.serialization's PrimitiveArrayBuilder).
public abstract class ArrayBuilder {
    public abstract Object getStorage();

    public abstract void setCapacity(int capacity);

    public abstract int getCapacity();

    // Kotlin's default-argument bridge: without a capacity (mask bit 1) it asks for one more than the current size.
    public static void setCapacity$default(ArrayBuilder builder, int capacity, int mask, Object marker) {
        if ((mask & 1) != 0) {
            capacity = builder.getCapacity() + 1;
        }
        builder.setCapacity(capacity);
    }
}

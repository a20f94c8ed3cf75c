package com.yandex.pictorial;

/**
 * Wrapper around a decoded resource that exposes its class and size and can be recycled.
 */
public interface Resource<Z> {

    /** Returns the {@link Class} of the wrapped resource. */
    Class<Z> getResourceClass();

    /** Returns the wrapped resource. */
    Z get();

    /** Returns the size of the wrapped resource. */
    int getSize();

    /** Recycles the wrapped resource. */
    void recycle();
}

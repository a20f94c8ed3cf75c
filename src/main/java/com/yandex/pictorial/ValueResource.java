/*
 * Wraps one value, rejected if null, as a Resource that always reports a size of 1 and whose
 * recycle does nothing.
 */
package com.yandex.pictorial;

public abstract class ValueResource implements Resource {
    public final Object value;

    public ValueResource(Object value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public Class getResourceClass() {
        // Reports the runtime class of the wrapped value.
        return this.value.getClass();
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }

    @Override
    public final Object get() {
        return this.value;
    }
}

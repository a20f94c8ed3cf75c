/*
 * Serializable holder of one object whose toString yields String.valueOf(value), or "null" if
 * null.
 */
package com.yandex.pictorial;

import java.io.Serializable;

public final class SerializableValue implements Serializable {
    private Object value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}

/*
 * Mutable serializable boolean box whose string form is its value.
 */
package com.yandex.pictorial;

import java.io.Serializable;

public final class BooleanHolder implements Serializable {
    public boolean value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}

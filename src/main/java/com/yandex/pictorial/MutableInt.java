/*
 * Holds one mutable int; toString prints just its decimal value.
 */
package com.yandex.pictorial;

import java.io.Serializable;

public final class MutableInt implements Serializable {
    public int value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}

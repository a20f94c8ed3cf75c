/*
 * Contract for a value read through getValue, with isInitialized reporting whether it is already
 * available.
 */
package com.yandex.pictorial;

public interface LazyValue {
    Object getValue();

    boolean isInitialized();
}

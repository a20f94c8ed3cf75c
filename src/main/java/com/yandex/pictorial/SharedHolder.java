/*
 * Holds one eagerly created shared instance of an empty final class.
 */
package com.yandex.pictorial;

public final class SharedHolder {
    public static final SharedHolder INSTANCE = new SharedHolder();
}

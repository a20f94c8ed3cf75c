/*
 * Final class exposing one shared instance through a public static field.
 */
package com.yandex.pictorial;

public final class EmptyHolder {
    public static final EmptyHolder INSTANCE = new EmptyHolder();
}

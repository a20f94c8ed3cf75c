/*
 * A class with a single shared INSTANCE and no state or behavior.
 */
package com.yandex.pictorial;

public final class Placeholder {
    public static final Placeholder INSTANCE = new Placeholder();
}

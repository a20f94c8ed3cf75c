/*
 * Provides a single static method that does nothing when called.
 */
package com.yandex.pictorial;

public abstract class NoOpHelper {
    public static void doNothing() {
    }
}

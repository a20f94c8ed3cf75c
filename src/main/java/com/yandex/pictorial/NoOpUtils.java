/*
 * Provides one static method that takes nothing and does nothing.
 */
package com.yandex.pictorial;

public abstract class NoOpUtils {
    public static void noOp() {
    }
}

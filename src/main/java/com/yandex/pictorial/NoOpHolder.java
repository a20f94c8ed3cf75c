/*
 * Holds one static method that does nothing when called.
 */
package com.yandex.pictorial;

public abstract class NoOpHolder {

    public static void noOp() {
        // Intentionally empty
    }
}

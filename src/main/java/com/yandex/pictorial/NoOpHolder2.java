/*
 * Holds a single static method whose body is empty, so calling it has no effect.
 */
package com.yandex.pictorial;

public abstract class NoOpHolder2 {
    public static void noOp() {
    }
}

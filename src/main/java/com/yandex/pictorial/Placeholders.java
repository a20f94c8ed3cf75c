/*
 * Groups a single static method that takes nothing and does nothing.
 */
package com.yandex.pictorial;

public abstract class Placeholders {

    public static void doNothing() {
        // nothing
    }
}

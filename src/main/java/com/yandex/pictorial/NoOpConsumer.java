/*
 * Offers a static sink that accepts any object and does nothing.
 */
package com.yandex.pictorial;

public class NoOpConsumer {
    public static void consume(Object ignored) {
    }
}

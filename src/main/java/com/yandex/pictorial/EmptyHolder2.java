/*
 * Offers one shared instance of a class that holds no state.
 */
package com.yandex.pictorial;

public final class EmptyHolder2 {
    public static final EmptyHolder2 INSTANCE = new EmptyHolder2();
}

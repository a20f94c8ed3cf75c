/*
 * Returns a list holding one given element, built from a one-element array.
 */
package com.yandex.pictorial;

import java.util.List;

public abstract class SingletonLists2 {
    public static List singletonList(final Object k) {
        return ArrayLists.asList(new Object[]{k});
    }
}

/*
 * Wraps one object, which may be null, in a one-element List built from an array.
 */
package com.yandex.pictorial;

import java.util.List;

public abstract class SingletonLists {
    public static List listOf(Object o) {
        return ArrayUtils.asList(new Object[]{o});
    }
}

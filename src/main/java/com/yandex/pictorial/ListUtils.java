/*
 * Wraps a single object in a list by building a one-element array and passing it to
 * ArrayLists.asList.
 */
package com.yandex.pictorial;

import java.util.List;

public abstract class ListUtils {
    public static List asList(Object obj) {
        return ArrayLists.asList(new Object[]{obj});
    }
}

/*
 * Builds a List holding only the given element by passing a one-element array to
 * ArrayLists.asList.
 */
package com.yandex.pictorial;

import java.util.List;

public abstract class SingletonList {
    public static List listOf(Object element) {
        return ArrayLists.asList(new Object[]{element});
    }
}

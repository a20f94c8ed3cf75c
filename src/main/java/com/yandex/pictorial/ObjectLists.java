package com.yandex.pictorial;

import java.util.List;

public abstract class ObjectLists {

    /**
     * Returns a list holding only the given value.
     *
     * @param value The single value to place in the list.
     * @return A list with only the single value.
     */
    public static List singletonList(Object value) {
        // The value is placed in a new one-element array passed to Arrays2.asList.
        return Arrays2.asList(new Object[]{value});
    }
}

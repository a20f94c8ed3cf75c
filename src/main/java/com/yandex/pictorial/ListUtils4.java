/*
 * Wraps one object in a one-element list through ArrayLists.listOf.
 */
package com.yandex.pictorial;

import java.util.List;

public abstract class ListUtils4 {

    public static List asList(Object obj) {
        return ArrayLists.listOf(new Object[]{obj});
    }

}

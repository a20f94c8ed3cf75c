/*
 * Wraps a single object in a one-element list built by ArrayUtils.asList.
 */
package com.yandex.pictorial;

import java.util.List;

public abstract class ListUtils3 {

    public static List asList(Object model) {
        return ArrayUtils.asList(new Object[]{model});
    }
}

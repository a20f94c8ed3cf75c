/*
 * Collection helpers that keep the elements that are runtime instances of a given class, plus an
 * in-place list reversal.
 */
package com.yandex.pictorial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ListUtilKt extends ListIndices {

    /**
     * Adds matching elements in iteration order and returns the destination it was given. A null
     * element never matches, because isInstance is false for null.
     */
    public static final Collection filterIsInstanceTo(Iterable iterable, Collection destination, Class klass) {
        f40.OooOO0(iterable, "<this>");
        f40.OooOO0(destination, "destination");
        f40.OooOO0(klass, "klass");
        for (Object element : iterable) {
            if (klass.isInstance(element)) {
                destination.add(element);
            }
        }
        return destination;
    }

    /**
     * Reverses the list in place and returns nothing, so the list must allow set operations.
     */
    public static final void reverseList(List list) {
        f40.OooOO0(list, "<this>");
        Collections.reverse(list);
    }

    public static List filterIsInstance(Iterable iterable, Class klass) {
        f40.OooOO0(iterable, "<this>");
        f40.OooOO0(klass, "klass");
        // Collects into a new ArrayList, so the result is a fresh mutable list even when nothing
        // matches.
        return (List) filterIsInstanceTo(iterable, new ArrayList(), klass);
    }
}

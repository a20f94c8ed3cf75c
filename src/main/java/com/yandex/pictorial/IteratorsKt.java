/*
 * Static helper that rejects a null iterator and wraps it in an IndexingIterator.
 */
package com.yandex.pictorial;

import java.util.Iterator;

public class IteratorsKt extends EnumerationHelper {

    public static Iterator wrapIterator(Iterator iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        return new IndexingIterator(iterator);
    }

}

/*
 * Collects a sequence into a new TreeSet in natural order, dropping duplicates; the elements must
 * be mutually comparable.
 */
package com.yandex.pictorial;

import java.util.SortedSet;
import java.util.TreeSet;

public class SetsKt2 extends SetsKtBase {
    public static SortedSet toSortedSet(ElementSequence set) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        return (SortedSet) SequenceCollector.toCollection(set, new TreeSet());
    }
}

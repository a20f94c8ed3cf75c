/*
 * Set factory helpers. setOf returns the shared EmptySet when given no arguments. linkedSetOf and
 * mutableSetOf copy the elements into a LinkedHashSet presized with MapsKt.mapCapacity, so
 * insertion order is kept and duplicates collapse.
 */
package com.yandex.pictorial;

import java.util.LinkedHashSet;
import java.util.Set;

public class SetsKt extends SetsKt__SetsJVMKt {
    public static Set setOf(Object... objArr) {
        Intrinsics.checkNotNullParameter(objArr, "elements");
        return objArr.length > 0 ? ArraysKt.toSet(objArr) : emptySet();
    }

    public static LinkedHashSet linkedSetOf(Object... objArr) {
        Intrinsics.checkNotNullParameter(objArr, "elements");
        return (LinkedHashSet) ArraysKt.toCollection(objArr, new LinkedHashSet(MapsKt.mapCapacity(objArr.length)));
    }

    public static Set emptySet() {
        return EmptySet.INSTANCE;
    }

    public static Set mutableSetOf(Object... objArr) {
        Intrinsics.checkNotNullParameter(objArr, "elements");
        return (Set) ArraysKt.toCollection(objArr, new LinkedHashSet(MapsKt.mapCapacity(objArr.length)));
    }

    public static final Set optimizeReadOnlySet(Set set) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        int size = set.size();
        // Size 0 maps to emptySet and size 1 to a single-element set from SetsKt__SetsJVMKt;
        // larger sets come back as the same object.
        return size != 0 ? size != 1 ? set : SetsKt__SetsJVMKt.setOf(set.iterator().next()) : emptySet();
    }
}

/*
 * Set helpers: a builder set is created, filled by callers, then passed to build. The class also
 * makes singleton and sorted sets.
 */
package com.yandex.pictorial;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class SetBuilderKt {
    public static Set build(Set builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        // build accepts only sets made by createSetBuilder; any other set fails this cast with
        // ClassCastException.
        PersistentSet persistentSet = (PersistentSet) builder;
        return persistentSet.getNonEmpty();
    }

    public static Set createSetBuilder() {
        return new PersistentSet();
    }

    public static Set singletonSet(Object element) {
        Set singleton = Collections.singleton(element);
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(...)");
        return singleton;
    }

    public static TreeSet sortedSetOf(Object... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return (TreeSet) ArrayAccess.addAllTo(elements, new TreeSet());
    }
}

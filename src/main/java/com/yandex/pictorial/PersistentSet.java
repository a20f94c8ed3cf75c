package com.yandex.pictorial;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

// The set builder of SetBuilderKt (Kotlin's SetBuilder): insertion-ordered; an empty build gives the empty set.
public final class PersistentSet extends LinkedHashSet<Object> {
    public Set getNonEmpty() {
        return isEmpty() ? Collections.emptySet() : this;
    }
}

package com.yandex.pictorial;

import java.util.Set;

// The shared empty set as SetsKt reads it; it is kotlin-stdlib's EmptySet.
public final class EmptySet {
    public static final Set INSTANCE = kotlin.collections.EmptySet.INSTANCE;

    private EmptySet() {
    }
}

package com.yandex.pictorial;

import java.util.Iterator;

// The shared empty iterator as EmptyIterable reads it; it is kotlin-stdlib's EmptyIterator.
public final class EmptyIterator {
    public static final Iterator INSTANCE = kotlin.collections.EmptyIterator.INSTANCE;

    private EmptyIterator() {
    }
}

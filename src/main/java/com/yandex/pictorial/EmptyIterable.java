/*
 * Shared empty sequence: iterating yields EmptyIterator.INSTANCE, and at(index) returns this same
 * singleton for every index.
 */
package com.yandex.pictorial;

import java.util.Iterator;

public final class EmptyIterable implements DropTakeSequence, Sequence {
    public static final EmptyIterable INSTANCE = new EmptyIterable();

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    @Override
    public EmptyIterable at(int index) {
        return INSTANCE;
    }
}

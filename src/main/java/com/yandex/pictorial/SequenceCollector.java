package com.yandex.pictorial;

import java.util.Collection;
import java.util.Iterator;

// Sequence helper as SetsKt2 calls it (Kotlin's Sequence.toCollection).
public final class SequenceCollector {
    private SequenceCollector() {
    }

    public static <C extends Collection<Object>> C toCollection(ElementSequence sequence, C destination) {
        Iterator iterator = sequence.iterator();
        while (iterator.hasNext()) {
            destination.add(iterator.next());
        }
        return destination;
    }
}

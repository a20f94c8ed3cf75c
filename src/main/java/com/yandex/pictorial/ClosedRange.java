package com.yandex.pictorial;

// A range with both bounds included (Kotlin's ClosedRange).
public interface ClosedRange<T extends Comparable<T>> {
    T getStart();

    T getEndInclusive();
}

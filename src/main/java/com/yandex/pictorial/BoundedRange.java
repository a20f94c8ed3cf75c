package com.yandex.pictorial;

// The closed range as LongRange names it (Kotlin's ClosedRange<Long>).
public interface BoundedRange<T extends Comparable<T>> extends ClosedRange<T> {
}

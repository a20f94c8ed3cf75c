package com.yandex.pictorial;

// A closed range of floats (Kotlin's ClosedFloatingPointRange) as FloatRange implements it.
public interface ClosedFloatRange {
    boolean contains(Comparable value);

    Comparable getStart();

    Comparable getEndInclusive();
}

package com.yandex.pictorial;

// A closed int range (Kotlin's IntRange) as ListIndices builds it; kotlin-stdlib's IntRange does the work.
public final class IntegerRange {
    private final kotlin.ranges.IntRange range;

    public IntegerRange(int first, int last) {
        this.range = new kotlin.ranges.IntRange(first, last);
    }

    public boolean contains(int value) {
        return range.contains(value);
    }

    @Override
    public String toString() {
        return range.toString();
    }
}

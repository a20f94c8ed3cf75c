package com.yandex.pictorial;

// A match's index range (Kotlin's IntRange); kotlin-stdlib's IntRange does the work.
public final class IndexRange {
    public final kotlin.ranges.IntRange range;

    public IndexRange(kotlin.ranges.IntRange range) {
        this.range = range;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IndexRange && range.equals(((IndexRange) other).range);
    }

    @Override
    public int hashCode() {
        return range.hashCode();
    }

    @Override
    public String toString() {
        return range.toString();
    }
}

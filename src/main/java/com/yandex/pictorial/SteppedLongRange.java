package com.yandex.pictorial;

// A progression of longs (Kotlin's LongProgression); kotlin-stdlib works out its bounds.
public class SteppedLongRange {
    private final kotlin.ranges.LongProgression progression;

    public SteppedLongRange(long start, long endInclusive, long step) {
        this.progression = kotlin.ranges.LongProgression.Companion.fromClosedRange(start, endInclusive, step);
    }

    public final long getFirst() {
        return progression.getFirst();
    }

    public final long getLast() {
        return progression.getLast();
    }
}

package com.yandex.pictorial;

// A progression of chars (Kotlin's CharProgression); kotlin-stdlib works out its bounds.
public class CharProgression {
    private final kotlin.ranges.CharProgression progression;

    public CharProgression(char start, char endInclusive, int step) {
        this.progression = kotlin.ranges.CharProgression.Companion.fromClosedRange(start, endInclusive, step);
    }

    public final char getFirst() {
        return progression.getFirst();
    }

    public final char getLast() {
        return progression.getLast();
    }
}

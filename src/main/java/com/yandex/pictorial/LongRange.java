/*
 * Represents a closed range of longs with step 1, built on SteppedLongRange. A range whose start
 * exceeds its end is empty, as the shared EMPTY constant 1..0 is. Equality and hashing treat all
 * empty ranges as one value, and compare nonempty ranges by first and last.
 */
package com.yandex.pictorial;

public final class LongRange extends SteppedLongRange implements BoundedRange {
    public static final Companion Companion = new Companion(null);
    public static final LongRange EMPTY = new LongRange(1L, 0L);

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }

    public LongRange(long start, long endInclusive) {
        super(start, endInclusive, 1L);
    }

    public boolean contains(long value) {
        // Both bounds are inclusive, so EMPTY contains nothing: no value is both at least 1 and at
        // most 0.
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public Long getEndInclusive() {
        return getLast();
    }

    @Override
    public Long getStart() {
        return getFirst();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LongRange) {
            // Two empty ranges are equal whatever their bounds, so 5..2 equals 1..0. Otherwise
            // first and last must both match.
            if (!isEmpty() || !((LongRange) obj).isEmpty()) {
                if (!(getFirst() == ((SteppedLongRange) obj).getFirst() && getLast() == ((SteppedLongRange) obj).getLast())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // Each 64-bit bound is folded to 32 bits by XORing its halves, then combined as 31*first +
        // last. All empty ranges hash to -1 to agree with equals.
        return (int) (getLast() ^ getLast() >>> 32) + (((int) (getFirst() ^ getFirst() >>> 32)) * 31);
    }

    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }
}

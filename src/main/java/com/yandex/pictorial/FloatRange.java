/*
 * Represents a closed float interval from start to endInclusive, with a containment test, and with
 * equality and hashing that treat every empty range as the same value.
 */
package com.yandex.pictorial;

public final class FloatRange implements ClosedFloatRange {
    public final float start;
    public final float endInclusive;

    public FloatRange(float f, float f2) {
        this.start = f;
        this.endInclusive = f2;
    }

    @Override
    public boolean contains(Comparable comparable) {
        return containsValue(((Number) comparable).floatValue());
    }

    public boolean containsValue(float f) {
        return this.start <= f && f <= this.endInclusive;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FloatRange)) {
            return false;
        }
        // Two empty ranges are equal whatever their bounds; otherwise both bounds must match. For
        // example, 2..1 equals 5..0, but 1..2 differs from 1..3.
        if (!isEmpty() || !((FloatRange) other).isEmpty()) {
            FloatRange floatRange = (FloatRange) other;
            if (!(this.start == floatRange.start)) {
                return false;
            }
            if (!(this.endInclusive == floatRange.endInclusive)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, which matches equals.
        return isEmpty() ? -1 : (Float.hashCode(this.start) * 31) + Float.hashCode(this.endInclusive);
    }

    public boolean isEmpty() {
        // Written as a negation so that a NaN bound also makes the range empty.
        return !(this.start <= this.endInclusive);
    }

    @Override
    public Float getEndInclusive() {
        return Float.valueOf(this.endInclusive);
    }

    @Override
    public Float getStart() {
        return Float.valueOf(this.start);
    }

    @Override
    public String toString() {
        return this.start + ".." + this.endInclusive;
    }
}

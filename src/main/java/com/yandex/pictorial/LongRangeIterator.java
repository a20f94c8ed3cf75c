/*
 * Iterates a long progression from first toward last by step and returns last as the final
 * element. The iterator stops only when next equals finalValue, so callers must pass a last value
 * that whole steps reach exactly.
 */
package com.yandex.pictorial;

import java.util.NoSuchElementException;

public final class LongRangeIterator extends LongIterator {
    public final long finalValue;
    public boolean hasRemaining;
    public long next;
    public final long step;

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.finalValue = last;
        boolean z = true;
        // A range that runs against the step's direction starts with hasRemaining false; 5..1 with
        // step 1 is empty, while 5..1 with step -2 yields 5, 3, 1.
        if (step <= 0 ? first < last : first > last) {
            z = false;
        }
        this.hasRemaining = z;
        this.next = this.hasRemaining ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasRemaining;
    }

    @Override
    public long nextLong() {
        long value = this.next;
        if (value == this.finalValue) {
            if (!this.hasRemaining) {
                throw new NoSuchElementException();
            }
            this.hasRemaining = false;
        } else {
            this.next += this.step;
        }
        return value;
    }
}

/*
 * Iterates an integer progression from first toward last in increments of step, and stops after
 * last itself has been returned.
 */
package com.yandex.pictorial;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public boolean hasMore;
    public final int last;
    public int next;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean z = true;
        // The progression is empty when step is positive and first is above last, or when step is
        // zero or negative and first is below last; next then starts at last.
        if (step <= 0 ? first < last : first > last) {
            z = false;
        }
        this.hasMore = z;
        this.next = !z ? last : first;
    }

    @Override
    public int nextInt() {
        int i = this.next;
        // Values before last advance by step, and last is returned once by clearing hasMore. For
        // example, first 1, last 5 and step 2 give 1, 3, 5.
        if (i != this.last) {
            this.next = this.step + i;
            return i;
        }
        if (this.hasMore) {
            this.hasMore = false;
            return i;
        }
        throw new NoSuchElementException();
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }
}

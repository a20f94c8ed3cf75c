/*
 * Wraps an ItemSequence and a predicate into a lazy sequence that yields source items only while
 * the predicate holds, ending at the first item that fails it. This is a take-while, not a filter:
 * with source 2, 4, 5, 6 and an is-even predicate the iterator yields 2 and 4, stops at 5, and
 * never reads 6. Each call to iterator() starts a fresh pass over the wrapped sequence. The
 * iterator keeps a three-state flag, so hasNext and next can be called in any order and each
 * computes at most one look-ahead item.
 */
package com.yandex.pictorial;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteredSequence2 implements ItemSequence {
    public final ValueInvoker predicate;
    public final ItemSequence sequence;

    public FilteredSequence2(ItemSequence sequence, ValueInvoker predicate) {
        Intrinsics.OooOO0(sequence, "sequence");
        Intrinsics.OooOO0(predicate, "predicate");
        this.sequence = sequence;
        this.predicate = predicate;
    }

    /**
     * Static accessors let the local iterator class reach the outer fields through a
     * FilteredSequence2 reference.
     */
    public static final ValueInvoker getPredicate(FilteredSequence2 filteredSequence) {
        return filteredSequence.predicate;
    }

    public static final ItemSequence getSequence(FilteredSequence2 filteredSequence) {
        return filteredSequence.sequence;
    }

    @Override
    public Iterator iterator() {
        // Yields items while the predicate holds and stops at the first item that fails it
        final class FilteringIterator implements Iterator, ReadOnlyMarker {
            // -1: next item not computed yet, 0: no more items, 1: nextItem is ready
            public int state = -1;
            public final Iterator sourceIterator;
            public Object nextItem;

            {
                // Runs when the iterator is created, so each FilteringIterator gets its own source
                // iterator.
                this.sourceIterator = FilteredSequence2.getSequence(FilteredSequence2.this).iterator();
            }

            private final void computeNext() {
                if (sourceIterator.hasNext()) {
                    Object item = sourceIterator.next();
                    // The predicate result is cast to Boolean and unboxed, so a null or
                    // non-Boolean return throws here.
                    if ((Boolean) FilteredSequence2.getPredicate(FilteredSequence2.this).invoke(item)) {
                        state = 1;
                        nextItem = item;
                        return;
                    }
                }
                // Reached both when the source runs out and when the predicate fails. Nothing sets
                // state back from 0, so iteration ends for good and later source items are never
                // read, even ones that would pass.
                state = 0;
            }

            @Override
            public boolean hasNext() {
                // Calling hasNext twice computes only once, because computeNext moves state away
                // from -1.
                if (state == -1)
                    computeNext();
                return state == 1;
            }

            @Override
            public Object next() {
                if (state == -1)
                    computeNext();
                // State 0 means the source ended or an item failed the predicate.
                if (state == 0)
                    throw new NoSuchElementException();

                Object item = nextItem;
                // Clearing nextItem drops the held reference, and state -1 makes the next hasNext
                // or next pull a fresh source item.
                nextItem = null;
                state = -1;
                return item;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new FilteringIterator();
    }
}

/*
 * Wraps an ItemSequence lazily, yielding only the items whose predicate result equals matchValue.
 * Each call to iterator starts a fresh pass over the wrapped sequence. That pass looks ahead one
 * item at a time, so the predicate runs only as items are requested.
 */
package com.yandex.pictorial;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteredSequence implements ItemSequence {
    public final ItemSequence sequence;
    public final boolean matchValue;
    public final UnaryFunction predicate;

    public FilteredSequence(ItemSequence sequence, boolean matchValue, UnaryFunction predicate) {
        NullChecks.checkParameterNotNull(sequence, "sequence");
        NullChecks.checkParameterNotNull(predicate, "predicate");
        this.sequence = sequence;
        this.matchValue = matchValue;
        this.predicate = predicate;
    }

    public static final UnaryFunction getPredicate(FilteredSequence filteredSequence) {
        return filteredSequence.predicate;
    }

    public static final boolean getMatchValue(FilteredSequence filteredSequence) {
        return filteredSequence.matchValue;
    }

    public static final ItemSequence getSequence(FilteredSequence filteredSequence) {
        return filteredSequence.sequence;
    }

    @Override
    public Iterator iterator() {
        // Each iterator caches at most one look-ahead item, and nextState records whether that
        // item is valid.
        final class FilteringIterator implements Iterator, MappedMarker {
            public Object nextItem;
            public final Iterator source = FilteredSequence.getSequence(FilteredSequence.this).iterator();
            // -1: not yet computed, 0: exhausted, 1: nextItem is ready
            public int nextState = -1;

            /**
             * Pulls from the source until an item matches, leaving nextState at 1, or the source
             * runs out, leaving it at 0. Non-matching items are consumed and dropped.
             */
            public final void findNext() {
                while (source.hasNext()) {
                    Object o = source.next();
                    // The predicate must return a Boolean, or the cast fails. With matchValue
                    // false the filter is inverted, keeping items for which the predicate returns
                    // false.
                    if (((Boolean) FilteredSequence.getPredicate(FilteredSequence.this).invoke(o)).booleanValue() == FilteredSequence.getMatchValue(FilteredSequence.this)) {
                        nextItem = o;
                        nextState = 1;
                        return;
                    }
                }
                nextState = 0;
            }

            /**
             * Repeated hasNext calls are idempotent, since findNext runs only while the state is
             * -1.
             */
            @Override
            public boolean hasNext() {
                if (nextState == -1) {
                    findNext();
                }
                return nextState == 1;
            }

            @Override
            public Object next() {
                // Calling next without a prior hasNext triggers the look-ahead here, so both call
                // orders behave the same.
                if (nextState == -1) {
                    findNext();
                }
                if (nextState == 0) {
                    throw new NoSuchElementException();
                }
                Object o = nextItem;
                // Resetting to -1 makes the next hasNext or next fetch a new item. Clearing
                // nextItem drops the iterator's reference to the returned object.
                nextItem = null;
                nextState = -1;
                return o;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new FilteringIterator();
    }
}

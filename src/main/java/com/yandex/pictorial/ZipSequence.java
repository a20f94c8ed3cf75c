/*
 * Lazily combines two sequences element by element through a two-argument function. Each call to
 * iterator opens fresh iterators on both sources. The nested iterator then pulls one element from
 * each per step. The result is therefore as long as the shorter source, and it can be traversed
 * again if both sources allow it.
 */
package com.yandex.pictorial;

import java.util.Iterator;

public final class ZipSequence implements ElementSequence {
    /**
     * Left source; its element is always the first argument passed to the transform.
     */
    public final ElementSequence sequence1;
    public final ElementSequence sequence2;
    public final BinaryFunction transform;

    public ZipSequence(ElementSequence sequence1, ElementSequence sequence2, BinaryFunction transform) {
        // Null sources or a null transform are rejected at construction rather than during
        // iteration.
        ParameterChecks.requireNonNull(sequence1, "sequence1");
        ParameterChecks.requireNonNull(sequence2, "sequence2");
        ParameterChecks.requireNonNull(transform, "transform");
        this.sequence1 = sequence1;
        this.sequence2 = sequence2;
        this.transform = transform;
    }

    /**
     * Static accessors through which the nested iterator reads the enclosing sequence's fields.
     */
    public static final ElementSequence getSequence1(ZipSequence seq) {
        return seq.sequence1;
    }

    public static final ElementSequence getSequence2(ZipSequence seq) {
        return seq.sequence2;
    }

    public static final BinaryFunction getTransform(ZipSequence seq) {
        return seq.transform;
    }

    @Override
    public Iterator<Object> iterator() {
        // Pairs elements of both sequences; stops when either one runs out.
        final class ZipIterator implements Iterator<Object>, KMappedMarker {
            public final Iterator<Object> firstIterator;
            public final Iterator<Object> secondIterator;

            ZipIterator() {
                this.firstIterator = ZipSequence.getSequence1(ZipSequence.this).iterator();
                this.secondIterator = ZipSequence.getSequence2(ZipSequence.this).iterator();
            }

            @Override
            public boolean hasNext() {
                // Example: sources of three and two elements yield two results, after which the
                // second side is exhausted and this returns false.
                return this.firstIterator.hasNext() && this.secondIterator.hasNext();
            }

            @Override
            public Object next() {
                // There is no hasNext check here. Arguments evaluate left to right, so the first
                // iterator advances before the second is asked for its element.
                return ZipSequence.getTransform(ZipSequence.this).invoke(this.firstIterator.next(), this.secondIterator.next());
            }

            @Override
            public void remove() {
                // Removal is rejected because results are computed per step, not stored.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new ZipIterator();
    }
}

/*
 * Wraps another iterator and pairs each element it yields with a zero-based position, giving
 * IndexedValue items; hasNext defers to the wrapped iterator and removal is refused.
 */
package com.yandex.pictorial;

import java.util.Iterator;

public final class IndexingIterator implements Iterator, ReadOnlyMarker {
   public final Iterator iterator;
   public int index;

   public IndexingIterator(Iterator iterator) {
      Intrinsics.checkNotNullParameter(iterator, "iterator");
      this.iterator = iterator;
   }

   @Override
   public final IndexedValue next() {
      // Post-increment hands out the old value, so the first next() gets 0 and the second gets 1.
      int currentIndex = this.index++;
      // the index wrapped past Integer.MAX_VALUE
      if (currentIndex < 0) {
         CollectionHelpers.throwIndexOverflow();
      }

      return new IndexedValue(currentIndex, this.iterator.next());
   }

   @Override
   public final boolean hasNext() {
      return this.iterator.hasNext();
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}

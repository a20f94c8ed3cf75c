/*
 * Abstract collector over an ElementSequence: collect hands the sequence's iterator and the
 * continuation to collectIterator, and subclasses implement emit to handle single values.
 */
package com.yandex.pictorial;

import java.util.Iterator;

public abstract class IterableCollector {
   public abstract Object collectIterator(Iterator iterator, Continuation continuation);

   public abstract Object emit(Object value, Continuation continuation);

   public final Object collect(ElementSequence fields, Continuation completion) {
      Object result = this.collectIterator(fields.iterator(), completion);
      // A suspension marker is passed through so the caller suspends; any other result becomes the
      // unit value.
      return result == CoroutineIntrinsics.getCoroutineSuspended() ? result : UnitValue.INSTANCE;
   }

}

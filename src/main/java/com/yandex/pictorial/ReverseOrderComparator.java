/*
 * Orders Comparable values from largest to smallest through one shared instance.
 */
package com.yandex.pictorial;

import java.util.Comparator;

public final class ReverseOrderComparator implements Comparator {
   public static final ReverseOrderComparator INSTANCE = new ReverseOrderComparator();

   public int compareValues(Comparable a, Comparable b) {
      // Swapping the operands reverses natural order: for a = 1 and b = 2 this returns a positive
      // value, so 1 sorts after 2.
      return b.compareTo(a);
   }

   @Override
   public int compare(Object first, Object second) {
      // Arguments that are not Comparable fail here with ClassCastException.
      return this.compareValues((Comparable)first, (Comparable)second);
   }

   @Override
   public final Comparator reversed() {
      // Reversing this comparator returns the shared natural-order instance instead of building a
      // wrapper.
      return NaturalOrderComparator.INSTANCE;
   }
}

package com.yandex.pictorial;

public final class CharRange extends CharProgression implements ClosedRange {
   public static final Companion Companion = new Companion(null);
   public static final CharRange EMPTY = new CharRange('\u0001', '\u0000');

   public CharRange(char start, char endInclusive) {
      super(start, endInclusive, 1);
   }

   public boolean contains(char value) {
      return Intrinsics.compare(value, this.getFirst()) >= 0 && Intrinsics.compare(value, this.getLast()) <= 0;
   }

   @Override
   public Character getEndInclusive() {
      return this.getLast();
   }

   @Override
   public Character getStart() {
      return this.getFirst();
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof CharRange && (this.isEmpty() && ((CharRange)other).isEmpty() || this.getFirst() == ((CharRange)other).getFirst() && this.getLast() == ((CharRange)other).getLast());
   }

   @Override
   public int hashCode() {
      return this.isEmpty() ? -1 : this.getFirst() * 31 + this.getLast();
   }

   public boolean isEmpty() {
      return Intrinsics.compare(this.getFirst(), this.getLast()) > 0;
   }

   @Override
   public String toString() {
      return this.getFirst() + ".." + this.getLast();
   }

   public static final class Companion {
      public Companion(ConstructorMarker marker) {
         this();
      }

      public Companion() {
      }
   }
}

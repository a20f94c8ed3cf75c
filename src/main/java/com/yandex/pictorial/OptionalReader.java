/*
 * Answers, for each element of a serial descriptor, whether an absent element should still be
 * read, and keeps the last answer. An ElementTracker built in the constructor handles index
 * marking and iteration, and it is given a function reference back to readIfAbsent.
 */
package com.yandex.pictorial;

public final class OptionalReader {
   public final ElementTracker decoder;
   public boolean lastReadResult;

   public OptionalReader(SerialDescriptor descriptor) {
      Intrinsics.checkNotNullParameter(descriptor, "descriptor");
      this.decoder = new ElementTracker(descriptor, new ReadIfAbsentReference(this));
   }

   public static final boolean readIfAbsentStatic(OptionalReader reader, SerialDescriptor descriptor, int index) {
      return reader.readIfAbsent(descriptor, index);
   }

   public final boolean getLastReadResult() {
      return this.lastReadResult;
   }

   public final void skipElement(int index) {
      this.decoder.mark(index);
   }

   public final int decodeElementIndex() {
      return this.decoder.nextIndex();
   }

   // true when the element is required and its descriptor allows null
   public final boolean readIfAbsent(SerialDescriptor descriptor, int index) {
      boolean result;
      if (!descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable()) {
         result = true;
      } else {
         result = false;
      }

      // Kept so getLastReadResult reports the answer of the most recent call, including calls that
      // arrive through the tracker's reference.
      this.lastReadResult = result;
      return result;
   }
}

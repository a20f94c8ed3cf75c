/*
 * Identifies serial descriptors of unsigned types. A fixed set holds the descriptors of the four
 * unsigned built-in serializers, and both checks require the descriptor to be inline before
 * matching it.
 */
package com.yandex.pictorial;

import java.util.Set;

public abstract class UnsignedTypeChecks {
   /**
    * Lookups rely on descriptor equality with these four built-in descriptors.
    */
   public static final Set unsignedTypeDescriptors = SetsKt.setOf(
           new SerialDescriptor[]{BuiltinSerializers.serializer(UnsignedInt.Companion).getDescriptor(), BuiltinSerializers.serializer(UnsignedLong.Companion).getDescriptor(), BuiltinSerializers.serializer(UnsignedByte.Companion).getDescriptor(), BuiltinSerializers.serializer(UnsignedShort.Companion).getDescriptor()}
   );

   public static final boolean isUnsignedInlineClass(SerialDescriptor serialDescriptor) {
      Intrinsics.checkNotNullParameter(serialDescriptor, "<this>");
      return serialDescriptor.isInline() && unsignedTypeDescriptors.contains(serialDescriptor);
   }

   public static final boolean isUnsignedClass(SerialDescriptor serialDescriptor) {
      Intrinsics.checkNotNullParameter(serialDescriptor, "<this>");
      // Matches one special inline descriptor instead of the unsigned set.
      return serialDescriptor.isInline() && Intrinsics.areEqual(serialDescriptor, SpecialDescriptors.getInlineDescriptor());
   }
}

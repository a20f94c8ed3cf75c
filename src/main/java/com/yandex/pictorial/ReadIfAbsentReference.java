/*
 * Adapts OptionalReader.readIfAbsent into a two-argument function: invoke unboxes a
 * SerialDescriptor and a Number index, then forwards both to the receiver cast to OptionalReader.
 */
package com.yandex.pictorial;

public final class ReadIfAbsentReference extends BoundFunctionRef implements BinaryFunction {
  public ReadIfAbsentReference(Object target) {
     super(2, target, OptionalReader.class, "readIfAbsent", "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0);
  }

  public final Boolean readIfAbsentBoxed(SerialDescriptor p0, int p1) {
     Intrinsics.checkNotNullParameter(p0, "p0");
     return OptionalReader.readIfAbsentStatic((OptionalReader)this.receiver, p0, p1);
  }

  @Override
  public Object invoke(Object first, Object second) {
     return this.readIfAbsentBoxed((SerialDescriptor)first, ((Number)second).intValue());
  }
}

/*
 * Models a closed family of four size variants as stateless subclasses of an abstract BaseRecord2
 * subtype, each exposing a shared INSTANCE. Every variant constructor passes null to the marker
 * constructor, which forwards to the no-argument one, which in turn passes null up to BaseRecord2.
 */
package com.yandex.pictorial;

public abstract class SealedSizeType extends BaseRecord2 {

   /**
    * The marker is ignored; it only selects this overload.
    */
   public SealedSizeType(DefaultConstructorMarker marker) {
      this();
   }

   public SealedSizeType() {
      super(null);
   }

   public static final class Variant1 extends SealedSizeType {
      public static final SealedSizeType.Variant1 INSTANCE = new SealedSizeType.Variant1();

      public Variant1() {
         super(null);
      }
   }

   public static final class Variant2 extends SealedSizeType {
      public static final SealedSizeType.Variant2 INSTANCE = new SealedSizeType.Variant2();

      public Variant2() {
         super(null);
      }
   }

   public static final class Variant3 extends SealedSizeType {
      public static final SealedSizeType.Variant3 INSTANCE = new SealedSizeType.Variant3();

      public Variant3() {
         super(null);
      }
   }

   public static final class Variant4 extends SealedSizeType {
      public static final SealedSizeType.Variant4 INSTANCE = new SealedSizeType.Variant4();

      public Variant4() {
         super(null);
      }
   }
}

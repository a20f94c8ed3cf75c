/*
 * Wraps a short and treats its 16 bits as unsigned when printing and comparing, by masking with
 * 65535 so that (short) -1 reads as 65535. Equality and hashing use the raw short, which agrees
 * with the unsigned view because the mapping is one-to-one. Static helpers work on a bare short,
 * and the instance methods just pass their field to them.
 */
package com.yandex.pictorial;

/**
 * Wraps a short whose bits are read as an unsigned 16-bit value.
 */
public final class UnsignedShort implements Comparable {

  public final short value;

  public UnsignedShort(short s) {
    this.value = s;
  }

  public static final UnsignedShort box(short s) {
    return new UnsignedShort(s);
  }

  public static UnsignedShort of(short s) {
    return box(s);
  }

  public static short constructorImpl(short s) {
    return s;
  }

  @Override
  public String toString() {
    return toStringImpl(this.value);
  }

  @Override
  public boolean equals(Object obj) {
    return equalsImpl(this.value, obj);
  }

  @Override
  public int hashCode() {
    return hashCodeImpl(this.value);
  }

  public static boolean equalsImpl(short s, Object obj) {
    // Any other type, including null, is unequal.
    if (!(obj instanceof UnsignedShort)) {
      return false;
    }
    return s == ((UnsignedShort) obj).getValue();
  }

  @Override
  public int compareTo(Object o) {
    // A non-UnsignedShort argument fails this cast with a ClassCastException.
    short s = ((UnsignedShort) o).getValue();
    // Masking both sides to 0..65535 puts (short) -1, which is 65535, above 1, the reverse of
    // signed order.
    return RuntimeChecks.compare(getValue() & 65535, s & 65535);
  }

  public static int hashCodeImpl(short s) {
    return Short.hashCode(s);
  }

  public static String toStringImpl(short s) {
    return String.valueOf(s & 65535);
  }

  public final short getValue() {
    return value;
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(ConstructorMarker constructorMarker) {
      this();
    }
  }

  public static final Companion Companion = new Companion(null);


}

/*
 * Wraps one long in an immutable, comparable value object. Equality and hashing work on the raw
 * long. Ordering and text go through UnsignedOps, which by its method names treats the bits as
 * unsigned. The static *_impl helpers hold that logic, and the instance overrides only pass their
 * field to them.
 */
package com.yandex.pictorial;

public final class LongValue implements Comparable {
    public static final Companion Companion = new Companion(null);

    public final long value;

    public static final LongValue of(long value) {
        return new LongValue(value);
    }

    public static long constructorImpl(long value) {
        return constructor_impl(value);
    }

    public static long constructor_impl(long value) {
        return value;
    }

    public static boolean equals_impl(long value, Object other) {
        if (!(other instanceof LongValue)) {
            return false;
        }
        // Equal longs give equal Long.hashCode results, so equals and hashCode stay consistent.
        return value == ((LongValue) other).getValue();
    }

    public static int hashCode_impl(long value) {
        return Long.hashCode(value);
    }

    public static String toString_impl(long value) {
        return UnsignedOps.toUnsignedString(value);
    }

    public LongValue(long value) {
        this.value = value;
    }

    public final long getValue() {
        return this.value;
    }

    @Override
    public int compareTo(Object other) {
        // A null argument fails here with NullPointerException, and a non-LongValue argument fails
        // with ClassCastException.
        long otherValue = ((LongValue) other).getValue();
        return UnsignedOps.compareUnsigned(this.getValue(), otherValue);
    }

    @Override
    public String toString() {
        return toString_impl(this.value);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.value);
    }

    @Override
    public boolean equals(Object other) {
        return equals_impl(this.value, other);
    }

    public static final class Companion {
        public Companion(ConstructorMark marker) {
            this();
        }

        public Companion() {
        }
    }
}

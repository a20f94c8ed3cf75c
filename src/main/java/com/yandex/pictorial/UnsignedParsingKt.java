/*
 * Parses strings into unsigned byte, short, int and long values, in base 10 or a given radix. The
 * OrNull functions return null for an empty string, a leading character below '0' other than a '+'
 * followed by more text, a non-digit, or an out-of-range value. The plain functions call
 * NumberParser.invalidNumber on null and, if it returns, throw JsonParseException. Byte and short
 * parsing reuse the int parser and then bound the result, while int and long parsing build the
 * value with wrapping arithmetic and reject any multiply that could overflow or any add that
 * wraps.
 */
package com.yandex.pictorial;

public abstract class UnsignedParsingKt {

    /**
     * Returns the raw byte bits, so values above 127 come out negative: "200" yields (byte) -56.
     */
    public static final byte parseUByte(final String s) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        final UnsignedByte ubyteOrNull = parseUByteOrNull(s);
        if (ubyteOrNull == null) {
            NumberParser.invalidNumber(s);
            throw new JsonParseException();
        }
        return ubyteOrNull.getValue();
    }

    public static final UnsignedByte parseUByteOrNull(final String s) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        return parseUByteOrNullWithRadix(s, 10);
    }

    public static final UnsignedByte parseUByteOrNullWithRadix(final String s, final int n) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        final UnsignedInt uintOrNullWithRadix = parseUIntOrNullWithRadix(s, n);
        if (uintOrNullWithRadix != null) {
            final int value = uintOrNullWithRadix.getValue();
            // Compares unsigned against 255: "255" passes, while "256" or "300" return null.
            if (Integer.compareUnsigned(value, UnsignedInt.constructorImpl(255)) > 0) {
                return null;
            }
            // The narrowing cast keeps the low 8 bits, which loses nothing because value is at
            // most 255.
            return UnsignedByte.of(UnsignedByte.constructorImpl((byte) value));
        }
        return null;
    }

    /**
     * Returns the raw int bits, so "4294967295" comes back as -1.
     */
    public static final int parseUInt(final String s) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        final UnsignedInt uintOrNull = parseUIntOrNull(s);
        if (uintOrNull == null) {
            NumberParser.invalidNumber(s);
            throw new JsonParseException();
        }
        return uintOrNull.getValue();
    }

    public static final UnsignedInt parseUIntOrNullWithRadix(final String s, final int n) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        RadixChecks.checkRadix(n);
        final int length = s.length();
        // An empty string is rejected before charAt(0) is read.
        if (length == 0) {
            return null;
        }
        var i = 0;
        final char char1 = s.charAt(0);
        // Code 48 is '0', so any leading character below it, including '-', returns null unless it
        // is a '+' with at least one character after it; a lone "+" returns null.
        if (Intrinsics.compare(char1, 48) < 0) {
            if (length != 1 && char1 == '+') {
                i = 1;
            } else {
                return null;
            }
        }
        final int uintConstructorImpl = UnsignedInt.constructorImpl(n);
        var uintConstructorImpl2 = 0;
        // 0xFFFFFFFF / 36: below this, multiplying by any radix cannot overflow
        var uintConstructorImpl3 = 119304647;
        while (i < length) {
            final int digitOf = RadixChecks.digitOf(s.charAt(i), n);
            if (digitOf < 0) {
                return null;
            }
            // The first time the accumulator exceeds the radix-36 bound, the bound is tightened to
            // 0xFFFFFFFF divided by the real radix and checked again; in radix 10 it becomes
            // 429496729, so "4294967295" reaches 429496729 after nine digits and still passes.
            if (Integer.compareUnsigned(uintConstructorImpl2, uintConstructorImpl3) > 0) {
                // If the bound was already tightened, exceeding it means the multiply below would
                // overflow.
                if (uintConstructorImpl3 != 119304647) {
                    return null;
                }
                uintConstructorImpl3 = Integer.divideUnsigned(-1, uintConstructorImpl);
                if (Integer.compareUnsigned(uintConstructorImpl2, uintConstructorImpl3) > 0) {
                    return null;
                }
            }
            final int uintConstructorImpl4 = UnsignedInt.constructorImpl(uintConstructorImpl2 * uintConstructorImpl);
            uintConstructorImpl2 = UnsignedInt.constructorImpl(uintConstructorImpl4 + UnsignedInt.constructorImpl(digitOf));
            // A wrapped addition leaves a sum below the product: for "4294967296", 4294967290 + 6
            // wraps to 0, so null is returned.
            if (Integer.compareUnsigned(uintConstructorImpl2, uintConstructorImpl4) < 0) {
                return null;
            }
            ++i;
        }
        return UnsignedInt.of(uintConstructorImpl2);
    }

    public static final UnsignedInt parseUIntOrNull(final String s) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        return parseUIntOrNullWithRadix(s, 10);
    }

    /**
     * Returns the raw long bits, so "18446744073709551615" comes back as -1L.
     */
    public static final long parseULong(final String s) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        final LongValue uLongOrNull = parseULongOrNull(s);
        if (uLongOrNull == null) {
            NumberParser.invalidNumber(s);
            throw new JsonParseException();
        }
        return uLongOrNull.getValue();
    }

    public static final LongValue parseULongOrNull(final String s, final int n) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        RadixChecks.checkRadix(n);
        final int length = s.length();
        if (length == 0) {
            return null;
        }
        var i = 0;
        final char char1 = s.charAt(0);
        if (Intrinsics.compare(char1, 48) < 0) {
            if (length != 1 && char1 == '+') {
                i = 1;
            } else {
                return null;
            }
        }
        final long longConstructorImpl = LongValue.constructorImpl(n);
        var longConstructorImpl2 = 0L;
        // 0xFFFFFFFFFFFFFFFF / 36: below this, multiplying by any radix cannot overflow
        var longConstructorImpl3 = 512409557603043100L;
        while (i < length) {
            final int digitOf = RadixChecks.digitOf(s.charAt(i), n);
            if (digitOf < 0) {
                return null;
            }
            // Uses the same two-stage bound as the int parser; in radix 10 the tightened limit is
            // 1844674407370955161.
            if (Long.compareUnsigned(longConstructorImpl2, longConstructorImpl3) > 0) {
                if (longConstructorImpl3 != 512409557603043100L) {
                    return null;
                }
                longConstructorImpl3 = Long.divideUnsigned(-1L, longConstructorImpl);
                if (Long.compareUnsigned(longConstructorImpl2, longConstructorImpl3) > 0) {
                    return null;
                }
            }
            final long longConstructorImpl4 = LongValue.constructorImpl(longConstructorImpl2 * longConstructorImpl);
            // Masking with 0xFFFFFFFF widens the digit as an unsigned value before it is added to
            // the product.
            longConstructorImpl2 = LongValue.constructorImpl(LongValue.constructorImpl(UnsignedInt.constructorImpl(digitOf) & 0xFFFFFFFFL) + longConstructorImpl4);
            // A sum below the product means the 64-bit addition wrapped, as with
            // "18446744073709551616", where 18446744073709551610 + 6 wraps to 0.
            if (Long.compareUnsigned(longConstructorImpl2, longConstructorImpl4) < 0) {
                return null;
            }
            ++i;
        }
        return LongValue.of(longConstructorImpl2);
    }

    public static final LongValue parseULongOrNull(final String s) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        return parseULongOrNull(s, 10);
    }

    /**
     * Returns the raw short bits, so "65535" comes back as -1.
     */
    public static final short parseUShort(final String s) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        final UnsignedShort ushortOrNull = parseUShortOrNull(s);
        if (ushortOrNull == null) {
            NumberParser.invalidNumber(s);
            throw new JsonParseException();
        }
        return ushortOrNull.getValue();
    }

    public static final UnsignedShort parseUShortOrNull(final String s) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        return parseUShortOrNullWithRadix(s, 10);
    }

    public static final UnsignedShort parseUShortOrNullWithRadix(final String s, final int n) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        final UnsignedInt uintOrNullWithRadix = parseUIntOrNullWithRadix(s, n);
        if (uintOrNullWithRadix != null) {
            final int value = uintOrNullWithRadix.getValue();
            if (Integer.compareUnsigned(value, UnsignedInt.constructorImpl('\uffff')) > 0) {
                return null;
            }
            // The cast keeps the low 16 bits, which loses nothing after the check above.
            return UnsignedShort.of(UnsignedShort.constructorImpl((short) value));
        }
        return null;
    }
}

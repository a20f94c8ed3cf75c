/*
 * Parses strings in a given radix into Integer or Long, returning null rather than throwing for
 * empty, sign-only, non-digit or out-of-range input. Both parsers make one pass, adding digits
 * into a negative accumulator checked against a negative limit chosen from the sign, then negate
 * the result for non-negative input. invalidNumber is the one throwing path.
 */
package com.yandex.pictorial;

public class NumberParser extends NumericBase {
    /**
     * Always throws, so the Void return type is never actually produced.
     */
    public static final Void invalidNumber(String input) {
        throw new NumberFormatException("Invalid number format: '" + input + '\'');
    }

    public static Integer toIntOrNull(String str) {
        return toIntOrNullRadix(str, 10);
    }
    public static Long toLongOrNull(String str) {
        return toLongOrNullRadix(str, 10);
    }

    public static final Integer toIntOrNullRadix(String str, int radix) {
        RadixChecks.checkRadix(radix);

        // A null string fails here with a NullPointerException, not null.
        int length = str.length();
        if (length == 0) return null;

        String characters = str;
        int i = 0;
        char currentChar = characters.charAt(0);

        int limit;
        // A leading character below '0' is taken as a sign; a lone sign, or any other such
        // character, yields null.
        if (Checks.compare(currentChar, '0') < 0) {
            if (length == 1) return null;
            if (currentChar == '-') {
                // A minus sign allows down to Integer.MIN_VALUE, which has no positive
                // counterpart, so digits are accumulated negatively.
                limit = 0x80000000;
                i ++; // i = 1
            } else {
                if (currentChar != '+') return null;
                limit = -Integer.MAX_VALUE;
                i ++; // i = 1
            }
        } else {
            // i = 0
            limit = -0x7fffffff;
        }

        // digits are accumulated as a negative number so that MIN_VALUE fits
        int result = 0;
        // multmin starts at a loose sentinel bound; the first time result drops below it, the
        // bound is tightened once to limit / radix, and falling below it again means overflow.
        int multmin = -59652323;

        while (i < length) {
            int digit = RadixChecks.digitOf(characters.charAt(i), radix);
            if (digit < 0) return null;
            if (result < multmin) {
                if (multmin != -59652323) return null;
                multmin = limit / radix;
                if (result < multmin) return null;
            }
            result *= radix;
            // Rejects the digit if subtracting it would pass the limit, e.g. "2147483648": result
            // -2147483640 < -2147483647 + 8, so null.
            if (result < limit + digit) return null;
            result -= digit;
            i ++;
        }
        // The limit tells the sign apart: "12" accumulates -12 and returns 12, while "-12" keeps
        // -12.
        return limit == -0x7fffffff ? Integer.valueOf(-result) : Integer.valueOf(result);
    }

    /**
     * Same algorithm as the int version, using long limits and a long sentinel bound.
     */
    public static final Long toLongOrNullRadix(String str, int radix) {
        RadixChecks.checkRadix(radix);

        int length = str.length();
        if (length == 0) return null;

        String characters = str;
        int i = 0;
        char currentChar = characters.charAt(0);

        long limit;

        if (Checks.compare(currentChar, '0') < 0) {
            if (length == 1) return null;
            if (currentChar == '-') {
                limit = -9223372036854775808L;
                i ++; // i = 1
            } else {
                if (currentChar != '+') return null;
                limit = -9223372036854775807L;
                i ++; // i = 1
            }
        } else {
            // i = 0
            limit = -9223372036854775807L;
        }

        // digits are accumulated as a negative number so that MIN_VALUE fits
        long result = 0;
        long multmin = -256204778801521550L;

        while (i < length) {
            int digit = RadixChecks.digitOf(characters.charAt(i), radix);
            if (digit < 0) return null;
            if (result < multmin) {
                if (multmin != -256204778801521550L) return null;
                multmin = limit / radix;
                if (result < multmin) return null;
            }
            result *= radix;
            if (result < limit + digit) return null;
            result -= digit;
            i++;
        }
        // For unsigned or '+' input the negative accumulator is flipped back to positive.
        return limit == -9223372036854775807L ? Long.valueOf(-result) : Long.valueOf(result);
    }
}

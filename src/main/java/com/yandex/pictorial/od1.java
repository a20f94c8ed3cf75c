/*
 * Handles 32- and 64-bit values as unsigned numbers. It compares them by flipping the sign bit
 * before handing them to f40, and turns a long into unsigned text in a given radix.
 */
package com.yandex.pictorial;

public abstract class od1 {
    // Flipping the sign bit maps unsigned order onto signed order
    public static final int OooO00o(int first, int second) {
        return f40.OooOO0o(first ^ 0x80000000, second ^ 0x80000000);
    }

    public static final int OooO0O0(long first, long second) {
        return f40.OooOOO0(first ^ 0x8000000000000000L, second ^ 0x8000000000000000L);
    }

    public static final String OooO0OO(long value) {
        return OooO0Oo(value, 10);
    }

    /**
     * Non-negative values print directly. A negative value means an unsigned number of 2^63 or
     * more. It is split into value / radix and value % radix, and the remainder is always one
     * digit, so it is simply appended. For example, -1 with radix 10: (2^63−1)/10 gives
     * 922337203685477580, doubled to 1844674407370955160. The remainder 15 is at least 10, so it
     * becomes 5 and the quotient becomes 1844674407370955161, which gives "18446744073709551615".
     */
    public static final String OooO0Oo(long value, int radix) {
        if (value >= 0) {
            String text = Long.toString(value, k2.OooO00o(radix));
            f40.OooO(text, "toString(...)");
            return text;
        }
        // Divide the halved value so the unsigned quotient fits into a signed long
        long divisor = radix;
        long quotient = ((value >>> 1) / divisor) << 1;
        long remainder = value - (quotient * divisor);
        // Halving drops the low bit, so the first remainder can reach radix or more. One
        // subtraction brings it back into [0, radix).
        if (remainder >= divisor) {
            remainder -= divisor;
            quotient++;
        }
        StringBuilder sb = new StringBuilder();
        String quotientText = Long.toString(quotient, k2.OooO00o(radix));
        f40.OooO(quotientText, "toString(...)");
        sb.append(quotientText);
        String remainderText = Long.toString(remainder, k2.OooO00o(radix));
        f40.OooO(remainderText, "toString(...)");
        sb.append(remainderText);
        return sb.toString();
    }
}

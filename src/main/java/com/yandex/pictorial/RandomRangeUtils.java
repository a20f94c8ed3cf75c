/*
 * Helpers for random-number ranges: a message for an empty half-open range, upper-bit extraction,
 * floor of log base 2, and a range check.
 */
package com.yandex.pictorial;

public abstract class RandomRangeUtils {
    public static final String rangeEmptyMessage(Object from, Object until) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(until, "until");
        StringBuilder sb = new StringBuilder();
        sb.append("Random range is empty: [");
        sb.append(from);
        sb.append(", ");
        sb.append(until);
        sb.append(").");
        return sb.toString();
    }

    // Upper bitCount bits of value; 0 when bitCount is 0.
    public static final int takeUpperBits(int value, int bitCount) {
        // -bitCount >> 31 is all ones for bitCount 1 to 32 and zero for 0. That mask cancels the
        // zero-bit case, because Java masks a shift of 32 down to 0. For example, value 0xF0000000
        // with bitCount 4 gives 15.
        return value >>> (32 - bitCount) & (-bitCount >> 31);
    }

    // RandomSourceBase's name for takeUpperBits.
    public static final int lowBitMask(int value, int bitCount) {
        return takeUpperBits(value, bitCount);
    }

    public static final int floorLog2(int value) {
        // For example, 8 and 9 both give 3, while 0 gives -1 because it has 32 leading zeros.
        return (Integer.SIZE - 1) - Integer.numberOfLeadingZeros(value);
    }

    public static final void checkRange(int from, int until) {
        // The range is empty when until <= from, because until is exclusive; for example,
        // checkRange(5, 5) throws.
        if (until <= from) {
            String message = rangeEmptyMessage(Integer.valueOf(from), Integer.valueOf(until));
            throw new IllegalArgumentException(message.toString());
        }
    }
}

/*
 * Parses a run of decimal or hexadecimal digits starting at a given index of a string, stopping at
 * the first non-digit or at length. It returns the value together with the index just past the
 * last digit, or null when no digit is found or the value leaves its allowed range.
 */
package com.yandex.pictorial;

public class ParsedNumber {

    public long value;
    public int endIndex;

    public ParsedNumber(long value, int endIndex) {
        this.value = value;
        this.endIndex = endIndex;
    }

    /**
     * Narrowing cast: a hex result above Integer.MAX_VALUE wraps, so ffffffff becomes -1.
     */
    public int getIntValue() {
        return (int)value;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * Decimal values stay within the int range; negatives are accumulated downward, so -2147483648
     * parses while 2147483648 returns null. A sign is accepted only when hasPrefix is true; for
     * example "-42x" at index 0 yields -42 with endIndex 3.
     */
    public static ParsedNumber parseDecimal(String value, int index, int length, boolean hasPrefix) {
        long number = 0;
        boolean negative = false;
        int i;
        if (index >= length) {
            return null;
        }

        if (hasPrefix) {
            if ((char)value.charAt(index) == '+') {
                i = index + 1;
            } else if ((char)value.charAt(index) == '-') {
                i = index + 1;
                negative = true;
            } else {
                i = index;
            }
        } else {
            i = index;
        }
        // at least one digit must follow the optional sign
        int start = i;

        while (i < length) {
            char c = (char)value.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
            if (negative) {
                number = number * 10 - (c - '0');
                if (number < Integer.MIN_VALUE) {
                    return null;
                }
            } else {
                number = number * 10 + (c - '0');
                if (number > Integer.MAX_VALUE) {
                    return null;
                }
            }
            i++;
        }
        if (i == start) {
            return null;
        }
        return new ParsedNumber(number, i);
    }

    /**
     * Accepts no sign and no 0x prefix; for example "ff;" at index 0 yields 255 with endIndex 2.
     */
    public static ParsedNumber parseHex(String value, int index, int length) {
        long number = 0;
        int i = index;

        if (index >= length) {
            return null;
        }

        while (i < length) {
            char c = (char)value.charAt(i);
            if (c >= '0' && c <= '9') {
                number = number * 16 + (c - '0');
            } else if (c >= 'A' && c <= 'F') {
                number = number * 16 + (c - 'A') + 10L;
            } else if (c >= 'a' && c <= 'f') {
                number = number * 16 + (c - 'a') + 10L;
            } else {
                break;
            }
            // the value must fit in 32 unsigned bits
            if (number > 4294967295L) {
                return null;
            }
            i++;
        }
        if (i == index) {
            return null;
        }
        return new ParsedNumber(number, i);
    }
}

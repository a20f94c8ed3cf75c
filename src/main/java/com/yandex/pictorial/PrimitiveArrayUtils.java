/*
 * Static helpers that compare primitive arrays and format them as text. The equality methods
 * delegate to Arrays.equals. The string methods wrap the array and hand it to ArrayJoiner with a
 * ", " separator inside square brackets. They return the literal "null" for a null array or a null
 * joiner result.
 */
package com.yandex.pictorial;

import java.util.Arrays;

public class PrimitiveArrayUtils extends PrimitiveArrayBase  {
    public static boolean shortArraysEqual(short[] arr1, short[] arr2) {
        // Arrays.equals is true when both arrays are null, or when they have the same length and
        // equal elements at each index.
        return Arrays.equals(arr1, arr2);
    }

    public static boolean intArraysEqual(int[] arr1, int[] arr2) {
        return Arrays.equals(arr1, arr2);
    }

    public static boolean byteArraysEqual(byte[] arr1, byte[] arr2) {
        return Arrays.equals(arr1, arr2);
    }

    public static boolean longArraysEqual(long[] arr1, long[] arr2) {
        return Arrays.equals(arr1, arr2);
    }

    public static String intArrayToString(int[] arr) {
        if (arr != null) {
            // The joiner gets ", " between elements and "[" and "]" around them, so {1, 2} is
            // expected to read "[1, 2]"; the remaining arguments are passed as they stand.
            String joined = ArrayJoiner.joinToString(IntArrays.wrap(arr), ", ", "[", "]", 0, null, null, 56, null);
            if (joined != null) {
                return joined;
            }
        }
        // Reached for a null array and also when the joiner yields null, so callers never get a
        // null String.
        return "null";
    }

    public static String byteArrayToString(byte[] arr) {
        if (arr != null) {
            String joined = ArrayJoiner.joinToString(ByteArrays.wrap(arr), ", ", "[", "]", 0, null, null, 56, null);
            if (joined != null) {
                return joined;
            }
        }
        return "null";
    }

    public static String shortArrayToString(short[] arr) {
        if (arr != null) {
            String joined = ArrayJoiner.joinToString(ShortArrays.wrap(arr), ", ", "[", "]", 0, null, null, 56, null);
            if (joined != null) {
                return joined;
            }
        }
        return "null";
    }

    public static String longArrayToString(long[] arr) {
        if (arr != null) {
            String joined = ArrayJoiner.joinToString(LongArrays.wrap(arr), ", ", "[", "]", 0, null, null, 56, null);
            if (joined != null) {
                return joined;
            }
        }
        return "null";
    }
}

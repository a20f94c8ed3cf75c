package com.obmevel.android.p1.common.utils;

/**
 * Null-safe string comparisons.
 */
public class TextUtils {

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * False when either argument is null.
     */
    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }
}

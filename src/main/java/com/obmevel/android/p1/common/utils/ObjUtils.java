package com.obmevel.android.p1.common.utils;

import java.util.Collection;

/**
 * Null-safe emptiness checks: null counts as empty.
 */
public class ObjUtils {

    public static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean empty(Object[] values) {
        return values == null || values.length == 0;
    }

    public static boolean empty(byte[] values) {
        return values == null || values.length == 0;
    }

    public static boolean empty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    /**
     * Comma-separated, for log lines. A null array gives "null".
     */
    public static String join(String[] values) {
        if (values == null) {
            return "null";
        }
        return String.join(",", values);
    }
}

/*
 * Static helpers that wrap primitive long, boolean and int values in their boxed wrapper objects.
 */
package com.yandex.pictorial;

public abstract class BoxingUtils {
    public static final Long boxLong(long value) {
        return new Long(value);
    }

    public static final Boolean boxBoolean(boolean value) {
        return value;
    }

    public static final Integer boxInt(int value) {
        return new Integer(value);
    }
}

/*
 * Empties a StringBuilder in place and returns the same instance for chaining.
 */
package com.yandex.pictorial;

public class StringBuilderKt extends StringBuilderBase {
    public static StringBuilder clearBuilder(StringBuilder clear) {
        Intrinsics.checkNotNullParameter(clear, "<this>");
        clear.setLength(0);
        return clear;
    }
}

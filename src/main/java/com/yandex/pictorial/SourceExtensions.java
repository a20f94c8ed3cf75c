/*
 * Gives a static accessor that returns a non-null Format's buffer through getBuffer.
 */
package com.yandex.pictorial;

public abstract class SourceExtensions {
    public static final FormatBuffer getSourceBuffer(Format format) {
        Intrinsics.checkNotNullParameter(format, "<this>");
        return format.getBuffer();
    }
}

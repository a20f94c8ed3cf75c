/*
 * Builds a one-line text label for a file that can also name a second file and a reason; describe
 * only forwards to buildDescription.
 */
package com.yandex.pictorial;

import java.io.File;

public abstract class FileLabelKt {
    public static final String describe(File file, File other, String reason) {
        return buildDescription(file, other, reason);
    }

    public static final String buildDescription(File file, File other, String reason) {
        // file must not be null because toString is called on it; file a, other b and reason busy
        // give "a -> b: busy", and with both optional values null the result is just "a".
        StringBuilder builder = new StringBuilder(file.toString());
        if (other != null) {
            builder.append(" -> " + other);
        }
        if (reason != null) {
            builder.append(": " + reason);
        }
        String description = builder.toString();
        Intrinsics.checkNotNullExpressionValue(description, "toString(...)");
        return description;
    }
}

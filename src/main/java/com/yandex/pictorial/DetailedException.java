/*
 * Validation exception carrying a message, which must be non-null.
 */
package com.yandex.pictorial;

public final class DetailedException extends ValidationException {
    public DetailedException(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        super(message);
    }
}

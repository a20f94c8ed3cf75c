/*
 * The message is null-checked only after super, because the constructor must call super first.
 */
package com.yandex.pictorial;

public class ValidationException extends InvalidArgumentException {
    public ValidationException(String message) {
        super(message);
        NullChecks.checkParameter(message, "message");
    }
}

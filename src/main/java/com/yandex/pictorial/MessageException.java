/*
 * A ValidationException whose message must pass Checks.checkNotNull before reaching the
 * superclass.
 */
package com.yandex.pictorial;

public final class MessageException extends ValidationException {

    public MessageException(String message) {
        Checks.checkNotNull(message, "message");
        super(message);
    }
}

/*
 * An IllegalArgumentException subtype, so it stays unchecked and any catch of
 * IllegalArgumentException also catches it.
 */
package com.yandex.pictorial;

public class InvalidArgumentException extends IllegalArgumentException {

    public InvalidArgumentException() {

    }

    public InvalidArgumentException(String message) {
        super(message);
    }

    public InvalidArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}

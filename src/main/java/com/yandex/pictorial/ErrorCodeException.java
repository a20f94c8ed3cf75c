/*
 * Checked exception carrying an integer error code and a message. toString formats both, for
 * example code 3 and message "x" give "code: 3,message: x".
 */
package com.yandex.pictorial;

public class ErrorCodeException extends Exception {
    public final int errorCode;
    public final String errorMessage;

    /**
     *
     * @param code error code
     * @param message message
     */
    public ErrorCodeException(final int code, final String message) {
        errorCode = code;
        errorMessage = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // Overridden because the constructor never hands the message to Exception, whose own
        // detail message stays null.
        return errorMessage;
    }

    @Override
    public String toString() {
        return "code: " + errorCode + ",message: " + errorMessage;
    }
}

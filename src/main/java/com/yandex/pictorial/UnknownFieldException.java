/*
 * Invalid-argument exception built either from a reason or from an index; for example index 3
 * gives the message "An unknown field for index 3".
 */
package com.yandex.pictorial;

public final class UnknownFieldException extends InvalidArgumentException {

    public UnknownFieldException(String reason) {
        super(reason);
    }

    public UnknownFieldException(int index) {
        this("An unknown field for index " + index);
    }
}

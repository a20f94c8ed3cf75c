/*
 * Single-method interface applying an operation to three untyped arguments, returning an untyped
 * result.
 */
package com.yandex.pictorial;

public interface TriFunction extends Annotated {
    Object invoke(Object first, Object second, Object third);
}

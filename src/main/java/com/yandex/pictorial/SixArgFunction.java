/*
 * Declares a callable that takes six untyped arguments and returns an untyped result.
 */
package com.yandex.pictorial;

public interface SixArgFunction extends Annotated {
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth);
}

/*
 * Callback contract taking four untyped arguments and returning an untyped result.
 */
package com.yandex.pictorial;

public interface FourArgFunction extends Annotated {
    Object invoke(Object p, Object q, Object r, Object s);
}

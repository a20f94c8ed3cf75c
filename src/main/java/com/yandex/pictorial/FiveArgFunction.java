/*
 * Declares a single five-argument invoke method that takes and returns untyped Object values.
 */
package com.yandex.pictorial;

public interface FiveArgFunction extends Annotated {
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5);
}

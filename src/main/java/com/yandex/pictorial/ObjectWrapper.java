/*
 * Wraps an existing object in an InitializedValue, so it can stand where a LazyValue is expected
 * without any computation.
 */
package com.yandex.pictorial;

public class ObjectWrapper extends LazyFactory {
    public static LazyValue wrap(Object obj) {
        return new InitializedValue(obj);
    }
}

/*
 * Declares a two-argument function returning Object that is also Annotated.
 */
package com.yandex.pictorial;

public interface BinaryFunction extends Annotated {
    public abstract Object invoke(Object first, Object second);
}

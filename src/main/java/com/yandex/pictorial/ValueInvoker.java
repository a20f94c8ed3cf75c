/*
 * Declares an Annotated callback that produces an Object from a given receiver.
 */
package com.yandex.pictorial;

public interface ValueInvoker extends Annotated {
    public abstract Object invoke(Object $receiver);
}

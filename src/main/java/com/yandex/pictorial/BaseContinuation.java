/*
 * Abstract base whose subclasses implement invokeSuspend, which takes a value and a Continuation
 * and returns a result.
 */
package com.yandex.pictorial;

public abstract class BaseContinuation {
    public BaseContinuation(ConstructorMarker constructorMarker) {
        this();
    }

    public BaseContinuation() {
    }

    public abstract Object invokeSuspend(Object obj, Continuation continuation);
}

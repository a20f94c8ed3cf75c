/*
 * Base continuation tied to the empty coroutine context: construction rejects a completion that
 * carries any other context, and getContext always reports the empty one.
 */
package com.yandex.pictorial;

import org.jetbrains.annotations.NotNull;

public abstract class ContinuationImpl extends ContinuationBase {

    public ContinuationImpl(Continuation completion) {
        super(completion);
        // A null completion skips the context check.
        if (completion != null) {
            if (completion.getContext() != EmptyCoroutineContext2.INSTANCE) {
                throw new IllegalArgumentException(
                    "Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
        }
    }

    @NotNull
    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext2.INSTANCE;
    }
}

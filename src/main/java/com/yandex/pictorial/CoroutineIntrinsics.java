package com.yandex.pictorial;

// Coroutine start-up helpers as the Kotlin stdlib copies call them (Kotlin's coroutines.intrinsics).
public final class CoroutineIntrinsics {
    private CoroutineIntrinsics() {
    }

    // The "suspended" marker, taken from kotlin-stdlib.
    public static Object getCoroutineSuspended() {
        return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    // A continuation that, when resumed, runs function(receiver, completion) and passes a finished result on.
    public static Continuation createCoroutineUnintercepted(final BinaryFunction function, final Object receiver,
            final Continuation completion) {
        return new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                Object value = function.invoke(receiver, completion);
                if (value != getCoroutineSuspended()) {
                    completion.resumeWith(value);
                }
            }
        };
    }

    // ContinuationContext carries no interceptor, so the continuation runs as it is.
    public static Continuation intercepted(Continuation continuation) {
        return continuation;
    }
}

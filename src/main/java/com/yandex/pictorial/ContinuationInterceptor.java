package com.yandex.pictorial;

// The context element that wraps continuations, e.g. to resume them on a dispatcher (Kotlin's ContinuationInterceptor).
public interface ContinuationInterceptor extends CoroutineContext.Element {
    CoroutineContext.Key Key = new CoroutineContext.Key() {
    };

    Continuation<Object> interceptContinuation(Continuation continuation);

    void releaseInterceptedContinuation(Continuation continuation);
}

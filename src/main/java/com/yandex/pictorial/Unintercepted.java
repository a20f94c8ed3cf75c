package com.yandex.pictorial;

// Marks a continuation whose intercepted wrapper was released (Kotlin's CompletedContinuation); it can't be used.
public final class Unintercepted implements Continuation<Object> {
    public static final Unintercepted INSTANCE = new Unintercepted();

    private Unintercepted() {
    }

    @Override
    public CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(Object obj) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public String toString() {
        return "This continuation is already complete";
    }
}

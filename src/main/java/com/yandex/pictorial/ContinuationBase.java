package com.yandex.pictorial;

// Base of the compiled continuations (Kotlin's BaseContinuationImpl): keeps the completion it resumes.
public abstract class ContinuationBase implements Continuation<Object> {
    private final Continuation completion;

    public ContinuationBase(Continuation completion) {
        this.completion = completion;
    }

    public final Continuation getCompletion() {
        return completion;
    }

    protected void releaseIntercepted() {
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}

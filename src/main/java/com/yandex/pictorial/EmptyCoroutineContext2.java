package com.yandex.pictorial;

// The context with no elements (Kotlin's EmptyCoroutineContext).
public final class EmptyCoroutineContext2 implements CoroutineContext {
    public static final EmptyCoroutineContext2 INSTANCE = new EmptyCoroutineContext2();

    private EmptyCoroutineContext2() {
    }

    @Override
    public <E extends Element> E get(Key key) {
        return null;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}

package com.yandex.pictorial;

// A lazy value whose initializer runs once under a lock (Kotlin's SynchronizedLazyImpl); kotlin-stdlib's lazy does the work.
public final class SynchronizedLazyValue implements LazyValue {
    private final kotlin.Lazy lazy;

    public SynchronizedLazyValue(ValueProvider initializer, Object lock, int defaultsMask, ConstructorMarker marker) {
        this.lazy = kotlin.LazyKt.lazy(lock, initializer::invoke);
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}

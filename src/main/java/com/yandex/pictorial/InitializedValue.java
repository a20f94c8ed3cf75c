package com.yandex.pictorial;

// A lazy value that already holds its value (Kotlin's InitializedLazyImpl); kotlin-stdlib's lazyOf does the work.
public final class InitializedValue implements LazyValue {
    private final kotlin.Lazy lazy;

    public InitializedValue(Object value) {
        this.lazy = kotlin.LazyKt.lazyOf(value);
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

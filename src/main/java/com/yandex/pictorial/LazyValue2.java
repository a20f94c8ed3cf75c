package com.yandex.pictorial;

// A lazy value with no thread guard (Kotlin's UnsafeLazyImpl); kotlin-stdlib's lazy(NONE, ..) does the work.
public final class LazyValue2 implements LazyValue {
    private final kotlin.Lazy lazy;

    public LazyValue2(ValueProvider initializer) {
        this.lazy = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, initializer::invoke);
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

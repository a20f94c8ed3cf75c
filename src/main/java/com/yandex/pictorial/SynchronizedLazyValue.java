package com.yandex.pictorial;

// A lazy value whose initializer runs once under a lock (Kotlin's SynchronizedLazyImpl); kotlin-stdlib's lazy does the work.
public final class SynchronizedLazyValue extends KotlinLazyValue {
    public SynchronizedLazyValue(ValueProvider initializer, Object lock, int defaultsMask, ConstructorMarker marker) {
        super(kotlin.LazyKt.lazy(lock, initializer::invoke));
    }
}

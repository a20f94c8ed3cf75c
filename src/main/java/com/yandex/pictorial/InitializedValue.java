package com.yandex.pictorial;

// A lazy value that already holds its value (Kotlin's InitializedLazyImpl); kotlin-stdlib's lazyOf does the work.
public final class InitializedValue extends KotlinLazyValue {
    public InitializedValue(Object value) {
        super(kotlin.LazyKt.lazyOf(value));
    }
}

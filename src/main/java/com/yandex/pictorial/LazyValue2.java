package com.yandex.pictorial;

// A lazy value with no thread guard (Kotlin's UnsafeLazyImpl); kotlin-stdlib's lazy(NONE, ..) does the work.
public final class LazyValue2 extends KotlinLazyValue {
    public LazyValue2(ValueProvider initializer) {
        super(kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, initializer::invoke));
    }
}

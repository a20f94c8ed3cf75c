package com.yandex.pictorial;

// A LazyValue over a kotlin-stdlib Lazy, which does the work; subclasses choose how it is built.
abstract class KotlinLazyValue implements LazyValue {
    private final kotlin.Lazy lazy;

    KotlinLazyValue(kotlin.Lazy lazy) {
        this.lazy = lazy;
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

package com.yandex.pictorial;

// A one-argument function (Kotlin's Function1) as FilteredSequence takes its predicate.
public interface UnaryFunction extends kotlin.jvm.functions.Function1<Object, Object> {
}

package com.yandex.pictorial;

// Base of the copies' function objects with a fixed arity (kotlin's Lambda); kotlin-stdlib's Lambda does the work.
public abstract class FunctionBase extends kotlin.jvm.internal.Lambda {
    public FunctionBase(int arity) {
        super(arity);
    }
}

package com.yandex.pictorial;

// Base of the obfuscated copies' function objects with a fixed arity (kotlin's Lambda); kotlin-stdlib's Lambda does the work.
public abstract class g80 extends kotlin.jvm.internal.Lambda {
    public g80(int arity) {
        super(arity);
    }
}

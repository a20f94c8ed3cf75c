package com.yandex.pictorial;

// A function reference with its receiver bound (Kotlin's FunctionReferenceImpl).
public class BoundFunctionRef extends iw {
    public BoundFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}

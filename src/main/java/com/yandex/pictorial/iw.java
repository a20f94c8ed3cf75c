package com.yandex.pictorial;

// Obfuscated name of a function reference (Kotlin's FunctionReference).
public class iw extends CallableReference {
    public iw(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}

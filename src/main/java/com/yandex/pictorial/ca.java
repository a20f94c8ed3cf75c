package com.yandex.pictorial;

// The Kotlin synthetic-constructor marker parameter of the library copies (kotlin's Defaultca); callers pass null.
public final class ca {
    private ca() {
    }
}

package com.yandex.pictorial;

// The Kotlin synthetic-constructor marker parameter of the library copies (kotlin's DefaultConstructorMarker); callers pass null.
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}

package com.yandex.pictorial;

// A coroutine's outcome (Kotlin's Result, an inline class: a success is the value itself).
public final class Result {
    public static final Companion Companion = new Companion();

    private Result() {
    }

    public static Object success(Object value) {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

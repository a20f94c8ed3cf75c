package com.yandex.pictorial;

// Creates one strategy slot of the default Policy; each call gives a new, distinct object.
public final class Strategies {
    private Strategies() {
    }

    public static Object create() {
        return new Object();
    }
}

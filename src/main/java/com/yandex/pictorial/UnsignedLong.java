package com.yandex.pictorial;

// Kotlin's ULong as UnsignedTypeChecks names it: only its companion, which picks the serializer.
public final class UnsignedLong {
    public static final Companion Companion = new Companion();

    private UnsignedLong() {
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

package com.yandex.pictorial;

// Kotlin's Int.Companion, as the argument that selects the Int serializer.
public final class IntCompanion {
    public static final IntCompanion INSTANCE = new IntCompanion();

    private IntCompanion() {
    }
}

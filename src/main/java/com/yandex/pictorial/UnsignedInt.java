package com.yandex.pictorial;

// An int whose bits are read as an unsigned 32-bit value (Kotlin's UInt), boxed.
public final class UnsignedInt {
    public static final Companion Companion = new Companion();

    private final int value;

    private UnsignedInt(int value) {
        this.value = value;
    }

    public static UnsignedInt of(int value) {
        return new UnsignedInt(value);
    }

    public static int constructorImpl(int value) {
        return value;
    }

    public int getValue() {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

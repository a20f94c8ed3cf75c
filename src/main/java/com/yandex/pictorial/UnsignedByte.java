package com.yandex.pictorial;

// A byte whose bits are read as an unsigned 8-bit value (Kotlin's UByte), boxed.
public final class UnsignedByte {
    public static final Companion Companion = new Companion();

    private final byte value;

    private UnsignedByte(byte value) {
        this.value = value;
    }

    public static UnsignedByte of(byte value) {
        return new UnsignedByte(value);
    }

    public static byte constructorImpl(byte value) {
        return value;
    }

    public byte getValue() {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

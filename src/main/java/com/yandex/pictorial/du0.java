package com.yandex.pictorial;

// Obfuscated holder of the shared empty serializer array (kotlinx.serialization's EMPTY_SERIALIZER_ARRAY).
public final class du0 {
    public static final u70[] OooO00o = new u70[0];

    private du0() {
    }
}

package com.yandex.pictorial;

// kotlinx.serialization-json's descriptor of unquoted JSON literals, as UnsignedTypeChecks compares with it.
public final class SpecialDescriptors {
    private static final SerialDescriptor INLINE_DESCRIPTOR =
            new LibrarySerialDescriptor(kotlinx.serialization.json.JsonElementKt.getJsonUnquotedLiteralDescriptor());

    private SpecialDescriptors() {
    }

    public static SerialDescriptor getInlineDescriptor() {
        return INLINE_DESCRIPTOR;
    }
}

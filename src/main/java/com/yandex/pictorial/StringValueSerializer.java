package com.yandex.pictorial;

// Serializer of StringValue (kotlinx.serialization's JsonPrimitiveSerializer).
public final class StringValueSerializer extends LibrarySerializer {
    public static final StringValueSerializer INSTANCE = new StringValueSerializer();

    private StringValueSerializer() {
        super(kotlinx.serialization.json.JsonPrimitive.Companion.serializer());
    }
}

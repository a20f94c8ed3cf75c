package com.yandex.pictorial;

// Serializer of SerializableHolder (kotlinx.serialization's JsonElementSerializer).
public final class SerializableHolderSerializer extends LibrarySerializer implements KSerializer {
    public static final SerializableHolderSerializer INSTANCE = new SerializableHolderSerializer();

    private SerializableHolderSerializer() {
        super(kotlinx.serialization.json.JsonElement.Companion.serializer());
    }
}

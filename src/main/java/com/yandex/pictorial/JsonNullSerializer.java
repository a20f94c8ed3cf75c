package com.yandex.pictorial;

// Serializer of JsonNull (kotlinx.serialization's JsonNullSerializer).
public final class JsonNullSerializer extends LibrarySerializer {
    public static final JsonNullSerializer INSTANCE = new JsonNullSerializer();

    private JsonNullSerializer() {
        super(kotlinx.serialization.json.JsonNull.INSTANCE.serializer());
    }
}

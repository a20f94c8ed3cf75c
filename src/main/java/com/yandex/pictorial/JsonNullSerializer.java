package com.yandex.pictorial;

// Serializer of JsonNull (kotlinx.serialization's JsonNullSerializer); its descriptor is the library's, and the copies' Encoder and Decoder have no calls for JSON elements.
public final class JsonNullSerializer implements ModelDescriptor {
    public static final JsonNullSerializer INSTANCE = new JsonNullSerializer();

    private final SerialDescriptor descriptor = new LibrarySerialDescriptor(kotlinx.serialization.json.JsonNull.INSTANCE.serializer().getDescriptor());

    private JsonNullSerializer() {
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        throw new UnsupportedOperationException("The copies' Encoder has no call that writes " + this.descriptor.getSerialName());
    }

    @Override
    public Object deserialize(Decoder decoder) {
        throw new UnsupportedOperationException("The copies' Decoder has no call that reads " + this.descriptor.getSerialName());
    }
}

package com.yandex.pictorial;

// Serializer of StringValue (kotlinx.serialization's JsonPrimitiveSerializer); its descriptor is the library's, and the copies' Encoder and Decoder have no calls for JSON elements.
public final class StringValueSerializer implements ModelDescriptor {
    public static final StringValueSerializer INSTANCE = new StringValueSerializer();

    private final SerialDescriptor descriptor = new LibrarySerialDescriptor(kotlinx.serialization.json.JsonPrimitive.Companion.serializer().getDescriptor());

    private StringValueSerializer() {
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

package com.yandex.pictorial;

// Serializer of SerializableHolder (kotlinx.serialization's JsonElementSerializer); its descriptor is the library's, and the copies' Encoder and Decoder have no calls for JSON elements.
public final class SerializableHolderSerializer implements KSerializer {
    public static final SerializableHolderSerializer INSTANCE = new SerializableHolderSerializer();

    private final SerialDescriptor descriptor = new LibrarySerialDescriptor(kotlinx.serialization.json.JsonElement.Companion.serializer().getDescriptor());

    private SerializableHolderSerializer() {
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

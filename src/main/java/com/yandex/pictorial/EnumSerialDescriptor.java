package com.yandex.pictorial;

// Serializer of an enum over its constants and descriptor (kotlinx.serialization's EnumSerializer); the copies' Encoder and Decoder have no enum calls.
public final class EnumSerialDescriptor implements ModelDescriptor {
    public final String serialName;
    public final Enum[] values;
    public final SerialDescriptor descriptor;

    public EnumSerialDescriptor(String serialName, Enum[] values, SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(serialName, "serialName");
        Intrinsics.checkNotNullParameter(values, "values");
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        this.serialName = serialName;
        this.values = values;
        this.descriptor = descriptor;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        throw new UnsupportedOperationException("The copies' Encoder has no call that writes the enum " + this.serialName);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        throw new UnsupportedOperationException("The copies' Decoder has no call that reads the enum " + this.serialName);
    }
}

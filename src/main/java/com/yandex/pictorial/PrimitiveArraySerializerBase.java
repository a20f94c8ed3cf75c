package com.yandex.pictorial;

// Serializer base of primitive arrays (kotlinx.serialization's PrimitiveArraySerializer); its descriptor is "<element>Array".
public abstract class PrimitiveArraySerializerBase {
    public final SerialDescriptor descriptor;

    public PrimitiveArraySerializerBase(ModelDescriptor primitiveSerializer) {
        Intrinsics.checkNotNullParameter(primitiveSerializer, "primitiveSerializer");
        this.descriptor = new PrimitiveArrayType(primitiveSerializer.getDescriptor());
    }

    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    public abstract int collectionSize(Object array);

    public abstract Object toBuilder(Object array);

    public abstract Object empty();

    public abstract void readElement(Decoder decoder, int index, Object builder, boolean checkIndex);

    public abstract void writeContent(Encoder encoder, Object array, int size);

    public void serialize(Encoder encoder, Object value) {
        writeContent(encoder, value, collectionSize(value));
    }

    public Object deserialize(Decoder decoder) {
        throw new UnsupportedOperationException("The copies' Decoder has no call that reads a collection size");
    }
}

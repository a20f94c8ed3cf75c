/*
 * Serializes and deserializes byte values through an encoder and decoder, and hands out one shared
 * primitive descriptor for the byte type.
 */
package com.yandex.pictorial;

public final class ByteSerializer implements ModelDescriptor {
    public static final ByteSerializer INSTANCE = new ByteSerializer();
    public static final SerialDescriptor BYTE_DESCRIPTOR = new PrimitiveDescriptor("kotlin.Byte", SlotType.ByteType.INSTANCE);

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // Any Number is narrowed with byteValue, so values outside -128..127 wrap; for example,
        // 300 is written as 44.
        encodeByteValue(encoder, ((Number) obj).byteValue());
    }

    @Override
    public Byte deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return Byte.valueOf(decoder.decodeByte());
    }

    public void encodeByteValue(Encoder encoder, byte b) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeByte(b);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return BYTE_DESCRIPTOR;
    }
}

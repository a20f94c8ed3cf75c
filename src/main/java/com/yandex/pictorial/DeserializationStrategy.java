package com.yandex.pictorial;

// Reads a value through a Decoder (kotlinx.serialization's DeserializationStrategy).
public interface DeserializationStrategy {
    SerialDescriptor getDescriptor();

    Object deserialize(Decoder decoder);
}

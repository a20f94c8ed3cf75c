package com.yandex.pictorial;

// Writes a value through an Encoder (kotlinx.serialization's SerializationStrategy).
public interface SerializationStrategy {
    SerialDescriptor getDescriptor();

    void serialize(Encoder encoder, Object value);
}

/*
 * Combines the serialization and deserialization strategies under one type that exposes a shared
 * descriptor.
 */
package com.yandex.pictorial;

public interface ModelDescriptor  extends SerializationStrategy, DeserializationStrategy {

    @Override
    SerialDescriptor getDescriptor();
}

package com.yandex.pictorial;

// Reads primitive values and elements of a structure (kotlinx.serialization's Decoder).
public interface Decoder {
    byte decodeByte();

    int decodeIntElement(SerialDescriptor descriptor, int index);
}

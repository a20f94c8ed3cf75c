package com.yandex.pictorial;

// A serial descriptor under the name MissingFieldHelper and HashMapDescriptor use (kotlinx.serialization's SerialDescriptor).
public interface TypeDescriptor extends SerialDescriptor {
}

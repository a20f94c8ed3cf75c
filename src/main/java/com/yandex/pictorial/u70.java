package com.yandex.pictorial;

// Obfuscated name of the serializer interface (kotlinx.serialization's KSerializer), as ModelDescriptor.
public interface u70 extends ModelDescriptor {
}

package com.yandex.pictorial;

// kotlinx.serialization's KSerializer: a ModelDescriptor under the library's name.
public interface KSerializer extends ModelDescriptor {
}

package com.yandex.pictorial;

// The kind a SerialDescriptor reports (kotlinx.serialization's SerialKind); BaseRecord2 and its variants implement it.
public interface DescriptorKind {
}

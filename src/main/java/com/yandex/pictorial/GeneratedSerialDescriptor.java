package com.yandex.pictorial;

// Descriptor of an enum with one element per constant (kotlinx.serialization's EnumDescriptor, which does the work).
public final class GeneratedSerialDescriptor extends DescriptorBuilder {
    public GeneratedSerialDescriptor(String serialName, int elementsCount) {
        super(new kotlinx.serialization.internal.EnumDescriptor(serialName, elementsCount));
    }
}

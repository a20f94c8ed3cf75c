package com.yandex.pictorial;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

// Base of generated a31 descriptors; kotlinx.serialization's PluginGeneratedSerialDescriptor holds the name and elements (mask bit 2: no serializer).
public abstract class bu0 implements a31 {
    private final PluginGeneratedSerialDescriptor descriptor;

    public bu0(String serialName, GeneratedSerializer generatedSerializer, int elementsCount, int mask, Object marker) {
        this.descriptor = new PluginGeneratedSerialDescriptor(serialName, (mask & 2) != 0 ? null : generatedSerializer, elementsCount);
    }

    @Override
    public String OooO() {
        return descriptor.getSerialName();
    }

    @Override
    public String OooO0o(int index) {
        return descriptor.getElementName(index);
    }

    @Override
    public boolean isInline() {
        return descriptor.isInline();
    }

    @Override
    public int getElementsCount() {
        return descriptor.getElementsCount();
    }
}

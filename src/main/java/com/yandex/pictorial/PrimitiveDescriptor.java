package com.yandex.pictorial;

import java.util.List;

// Descriptor of a primitive value: a serial name and a primitive kind, no elements (kotlinx.serialization's PrimitiveSerialDescriptor).
public final class PrimitiveDescriptor implements SerialDescriptor {
    public final String serialName;
    public final SlotType kind;

    public PrimitiveDescriptor(String serialName, SlotType kind) {
        this.serialName = serialName;
        this.kind = kind;
    }

    @Override
    public String getSerialName() {
        return this.serialName;
    }

    @Override
    public SlotType getKind() {
        return this.kind;
    }

    @Override
    public int getElementsCount() {
        return 0;
    }

    @Override
    public String getElementName(int index) {
        throw noElements();
    }

    @Override
    public int getElementIndex(String name) {
        throw noElements();
    }

    @Override
    public boolean isElementOptional(int index) {
        throw noElements();
    }

    @Override
    public List getElementAnnotations(int index) {
        throw noElements();
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        throw noElements();
    }

    @Override
    public List getAnnotations() {
        return SerialDescriptor.Defaults.getAnnotations(this);
    }

    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public String toString() {
        return "PrimitiveDescriptor(" + this.serialName + ')';
    }

    private IllegalStateException noElements() {
        return new IllegalStateException("Primitive descriptor " + this.serialName + " does not have elements");
    }
}

package com.yandex.pictorial;

import java.util.List;

// Descriptor of a list-like collection with one element descriptor (kotlinx.serialization's ListLikeDescriptor).
public abstract class BaseSerialDescriptor implements SerialDescriptor {
    public final SerialDescriptor elementDescriptor;

    public BaseSerialDescriptor(SerialDescriptor elementDescriptor, DefaultConstructorMarker marker) {
        this.elementDescriptor = elementDescriptor;
    }

    // Subclasses override one of getSerialName and getName.
    @Override
    public String getSerialName() {
        return getName();
    }

    public String getName() {
        return getSerialName();
    }

    @Override
    public DescriptorKind getKind() {
        // StructureKind.LIST
        return SealedSizeType.Variant2.INSTANCE;
    }

    @Override
    public int getElementsCount() {
        return 1;
    }

    @Override
    public String getElementName(int index) {
        return String.valueOf(index);
    }

    @Override
    public int getElementIndex(String name) {
        Integer index = kotlin.text.StringsKt.toIntOrNull(name);
        if (index == null) {
            throw new IllegalArgumentException(name + " is not a valid list index");
        }
        return index;
    }

    @Override
    public boolean isElementOptional(int index) {
        requireValidIndex(index);
        return false;
    }

    @Override
    public List getElementAnnotations(int index) {
        requireValidIndex(index);
        return EmptyList.instance();
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        requireValidIndex(index);
        return this.elementDescriptor;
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

    private void requireValidIndex(int index) {
        if (index < 0) {
            throw new IllegalArgumentException("Illegal index " + index + ", " + getSerialName() + " expects only non-negative indices");
        }
    }
}

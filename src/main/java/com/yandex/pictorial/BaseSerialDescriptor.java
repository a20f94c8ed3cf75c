package com.yandex.pictorial;

// Descriptor of a list-like collection with one element descriptor (kotlinx.serialization's ListLikeDescriptor).
public abstract class BaseSerialDescriptor extends CollectionDescriptorBase {
    public final SerialDescriptor elementDescriptor;

    public BaseSerialDescriptor(SerialDescriptor elementDescriptor, DefaultConstructorMarker marker) {
        super("list");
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
    public SerialDescriptor getElementDescriptor(int index) {
        requireValidIndex(index);
        return this.elementDescriptor;
    }
}

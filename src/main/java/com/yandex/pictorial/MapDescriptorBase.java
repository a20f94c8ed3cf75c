package com.yandex.pictorial;

import java.util.List;

// Descriptor of a map with key and value descriptors (kotlinx.serialization's MapLikeDescriptor).
public abstract class MapDescriptorBase implements SerialDescriptor {
    public final String serialName;
    public final SerialDescriptor keyDescriptor;
    public final SerialDescriptor valueDescriptor;

    public MapDescriptorBase(String serialName, SerialDescriptor keyDescriptor, SerialDescriptor valueDescriptor, DefaultConstructorMarker marker) {
        this.serialName = serialName;
        this.keyDescriptor = keyDescriptor;
        this.valueDescriptor = valueDescriptor;
    }

    @Override
    public String getSerialName() {
        return this.serialName;
    }

    @Override
    public DescriptorKind getKind() {
        // StructureKind.MAP
        return SealedSizeType.Variant3.INSTANCE;
    }

    @Override
    public int getElementsCount() {
        return 2;
    }

    @Override
    public String getElementName(int index) {
        return String.valueOf(index);
    }

    @Override
    public int getElementIndex(String name) {
        Integer index = kotlin.text.StringsKt.toIntOrNull(name);
        if (index == null) {
            throw new IllegalArgumentException(name + " is not a valid map index");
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
        return index % 2 == 0 ? this.keyDescriptor : this.valueDescriptor;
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

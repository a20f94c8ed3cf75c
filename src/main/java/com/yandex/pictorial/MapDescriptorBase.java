package com.yandex.pictorial;

// Descriptor of a map with key and value descriptors (kotlinx.serialization's MapLikeDescriptor).
public abstract class MapDescriptorBase extends CollectionDescriptorBase {
    public final String serialName;
    public final SerialDescriptor keyDescriptor;
    public final SerialDescriptor valueDescriptor;

    public MapDescriptorBase(String serialName, SerialDescriptor keyDescriptor, SerialDescriptor valueDescriptor, DefaultConstructorMarker marker) {
        super("map");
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
    public SerialDescriptor getElementDescriptor(int index) {
        requireValidIndex(index);
        return index % 2 == 0 ? this.keyDescriptor : this.valueDescriptor;
    }
}

package com.yandex.pictorial;

// Decoder base over a parsed JSON object (kotlinx.serialization's JsonTreeDecoder): subclasses name the keys and values it reads.
public abstract class AbstractTreeDecoder {
    public final Format json;
    public final ElementSnapshot value;
    public final String polyDiscriminator;
    public final SerialDescriptor polyDescriptor;

    public AbstractTreeDecoder(Format json, ElementSnapshot value, String polyDiscriminator, SerialDescriptor polyDescriptor) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(value, "value");
        this.json = json;
        this.value = value;
        this.polyDiscriminator = polyDiscriminator;
        this.polyDescriptor = polyDescriptor;
    }

    // Default-argument variant: bits 2 and 3 of mask null the discriminator and its descriptor.
    public AbstractTreeDecoder(Format json, ElementSnapshot value, String polyDiscriminator, SerialDescriptor polyDescriptor, int mask, DefaultConstructorMarker marker) {
        this(json, value, (mask & 4) != 0 ? null : polyDiscriminator, (mask & 8) != 0 ? null : polyDescriptor);
    }

    public ElementSnapshot getJsonObject() {
        return this.value;
    }

    public abstract String getKeyAt(SerialDescriptor descriptor, int index);

    public abstract SerializableHolder getValueForTag(String tag);

    public abstract int decodeElementIndex(SerialDescriptor descriptor);

    public abstract void endStructure(SerialDescriptor descriptor);
}

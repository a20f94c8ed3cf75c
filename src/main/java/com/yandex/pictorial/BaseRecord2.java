package com.yandex.pictorial;

// Sealed base of the serial-kind copies (SerialKind, SlotType, SealedSizeType); they add every member.
public abstract class BaseRecord2 implements DescriptorKind {
    protected BaseRecord2(ConstructorMarker marker) {
    }
}

/*
 * Describes an ArrayList for serialization: it wraps one element descriptor and reports the serial
 * name kotlin.collections.ArrayList.
 */
package com.yandex.pictorial;

public final class ArrayListDescriptor extends BaseSerialDescriptor {
    public ArrayListDescriptor(SerialDescriptor elementDesc) {
        super(elementDesc, null);
        Intrinsics.checkNotNullParameter(elementDesc, "elementDesc");
    }

    @Override
    public String getSerialName() {
        return "kotlin.collections.ArrayList";
    }
}

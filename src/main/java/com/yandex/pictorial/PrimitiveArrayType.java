/*
 * Serial descriptor for an array of a primitive, named from the element.
 */
package com.yandex.pictorial;

public final class PrimitiveArrayType
        extends BaseSerialDescriptor {
    public final String name;

    public PrimitiveArrayType(SerialDescriptor primitive) {
        super(primitive, null);
        Intrinsics.OooOO0(primitive, "primitive");
        // The element's serial name plus "Array": "Int" becomes "IntArray".
        this.name = primitive.getSerialName() + "Array";
    }

    @Override
    public String getName() {
        return this.name;
    }
}

/*
 * Adds const and lateinit flags to DeclarationDescriptor and nests an empty marker interface.
 */
package com.yandex.pictorial;

public interface ExtendedProperty extends DeclarationDescriptor {
    boolean isConst();

    boolean isLateinit();

    public interface ExtendedPropertyMarker extends FunctionDescriptor {
    }
}

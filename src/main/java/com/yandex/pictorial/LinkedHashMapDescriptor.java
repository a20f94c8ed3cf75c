/*
 * Map serial descriptor under the LinkedHashMap type name, built from non-null key and value
 * descriptors.
 */
package com.yandex.pictorial;

public final class LinkedHashMapDescriptor extends MapDescriptorBase {
    public LinkedHashMapDescriptor(SerialDescriptor keyDesc, SerialDescriptor valueDesc) {
        Intrinsics.checkNotNullParameter(keyDesc, "keyDesc");
        Intrinsics.checkNotNullParameter(valueDesc, "valueDesc");
        super("kotlin.collections.LinkedHashMap", keyDesc, valueDesc, null);
    }
}

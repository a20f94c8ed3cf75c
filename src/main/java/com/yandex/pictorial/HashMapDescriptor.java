/*
 * Describes a map type under the serial name kotlin.collections.HashMap, passing its key and value
 * descriptors, plus null, to the shared base.
 */
package com.yandex.pictorial;

public final class HashMapDescriptor extends MapDescriptorBase {
    public HashMapDescriptor(TypeDescriptor keyDesc, TypeDescriptor valueDesc) {
        super("kotlin.collections.HashMap", keyDesc, valueDesc, null);
    }
}

package com.yandex.pictorial;

import java.util.HashSet;
import java.util.Set;

// The set of element names of a descriptor (kotlinx.serialization's cachedSerialNames).
public final class DescriptorSetUtils {
    private DescriptorSetUtils() {
    }

    public static Set<String> toSet(SerialDescriptor descriptor) {
        Set<String> names = new HashSet<>(descriptor.getElementsCount());
        for (int index = 0; index < descriptor.getElementsCount(); index++) {
            names.add(descriptor.getElementName(index));
        }
        return names;
    }
}

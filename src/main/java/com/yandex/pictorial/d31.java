package com.yandex.pictorial;

import java.util.ArrayList;
import java.util.List;

// The element names of an a31 descriptor, in order (kotlinx.serialization's elementNames).
public final class d31 {
    private d31() {
    }

    public static Iterable<String> OooO0O0(a31 descriptor) {
        List<String> names = new ArrayList<>(descriptor.getElementsCount());
        for (int index = 0; index < descriptor.getElementsCount(); index++) {
            names.add(descriptor.OooO0o(index));
        }
        return names;
    }
}

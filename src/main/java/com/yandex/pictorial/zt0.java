package com.yandex.pictorial;

import java.util.HashSet;
import java.util.Set;

// The set of element names of an a31 descriptor (kotlinx.serialization's cachedSerialNames).
public final class zt0 {
    private zt0() {
    }

    public static Set<String> OooO00o(a31 descriptor) {
        Set<String> names = new HashSet<>();
        for (String name : d31.OooO0O0(descriptor)) {
            names.add(name);
        }
        return names;
    }
}

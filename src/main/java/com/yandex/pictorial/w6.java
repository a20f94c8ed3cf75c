package com.yandex.pictorial;

import kotlinx.serialization.descriptors.ContextAwareKt;
import kotlinx.serialization.descriptors.SerialDescriptor;

// The module's descriptor for a contextual a31 (kotlinx.serialization's getContextualDescriptor), which does the work.
public final class w6 {
    private w6() {
    }

    public static a31 OooO0O0(q31 module, a31 descriptor) {
        return (a31) ContextAwareKt.getContextualDescriptor(module.module, (SerialDescriptor) descriptor);
    }
}

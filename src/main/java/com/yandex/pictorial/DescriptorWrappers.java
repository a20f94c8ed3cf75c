package com.yandex.pictorial;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

// The nullable form of a serializer (kotlinx.serialization's getNullable), which does the work.
public final class DescriptorWrappers {
    private DescriptorWrappers() {
    }

    public static ModelDescriptor wrap(ModelDescriptor descriptor) {
        return (ModelDescriptor) BuiltinSerializersKt.getNullable((KSerializer) descriptor);
    }
}

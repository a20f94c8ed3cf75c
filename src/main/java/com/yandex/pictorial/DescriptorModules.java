package com.yandex.pictorial;

import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.modules.SerializersModuleBuildersKt;

// The serializers module the type factories look up in; kotlinx.serialization's empty module.
public final class DescriptorModules {
    private DescriptorModules() {
    }

    public static SerializersModule empty() {
        return SerializersModuleBuildersKt.EmptySerializersModule();
    }
}

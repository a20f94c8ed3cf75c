package com.yandex.pictorial;

import kotlinx.serialization.modules.SerializersModule;

// The serializers module TypeFactoryKt looks types up in; it carries kotlinx.serialization's SerializersModule.
public final class ModelScope {
    public final SerializersModule module;

    public ModelScope(SerializersModule module) {
        this.module = module;
    }
}

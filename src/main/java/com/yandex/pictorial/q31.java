package com.yandex.pictorial;

import kotlinx.serialization.modules.SerializersModule;

// A serializers module as the obfuscated copies pass it; it carries kotlinx.serialization's SerializersModule.
public final class q31 {
    public final SerializersModule module;

    public q31(SerializersModule module) {
        this.module = module;
    }
}

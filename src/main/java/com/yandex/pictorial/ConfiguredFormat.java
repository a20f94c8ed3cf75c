package com.yandex.pictorial;

// A Format built from a configuration and a module (kotlinx.serialization's JsonImpl).
public final class ConfiguredFormat extends Format {
    public ConfiguredFormat(JsonConfiguration configuration, SerializersRegistry module) {
        super(configuration, module);
        Intrinsics.checkNotNullParameter(configuration, "configuration");
    }
}

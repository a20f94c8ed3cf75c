package com.yandex.pictorial;

// Starts from another Format's settings and builds a configuration (kotlinx.serialization's JsonBuilder).
public final class FormatBuilder {
    public final JsonConfiguration configuration;
    public SerializersRegistry module;

    public FormatBuilder(Format from) {
        Intrinsics.checkNotNullParameter(from, "json");
        this.configuration = from.getConfiguration();
        this.module = from.getSerializersModule();
    }

    public final JsonConfiguration build() {
        return this.configuration;
    }

    public final SerializersRegistry getModule() {
        return this.module;
    }
}

package com.yandex.pictorial;

// The JSON format: its configuration and serializers module (kotlinx.serialization's Json); DEFAULT is Json.Default.
public abstract class Format {
    public static final Format DEFAULT = new ConfiguredFormat(new JsonConfiguration(), null);

    public final JsonConfiguration configuration;
    public final SerializersRegistry serializersModule;
    public final FormatBuffer buffer = new FormatBuffer();

    protected Format(JsonConfiguration configuration, SerializersRegistry serializersModule) {
        this.configuration = configuration;
        this.serializersModule = serializersModule;
    }

    public final JsonConfiguration getConfiguration() {
        return this.configuration;
    }

    public final SerializersRegistry getSerializersModule() {
        return this.serializersModule;
    }

    public final FormatBuffer getBuffer() {
        return this.buffer;
    }
}

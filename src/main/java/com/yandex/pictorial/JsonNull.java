/*
 * Singleton for the JSON null literal. Its text is the constant null, and its serializer is
 * created lazily from JsonNullSerializerProvider on first request and then reused.
 */
package com.yandex.pictorial;

import org.jetbrains.annotations.NotNull;

@SerializedWith(with = JsonNullSerializer.class)
public final class JsonNull extends StringValue {
    public static final LazyValue serializerLazy;
    public static final String nullLiteral = "null";

    @NotNull
    public static final JsonNull INSTANCE = new JsonNull();

    public JsonNull() {
        super(null);
    }

    static {
        LazyValue lazyWithMode;
        // PUBLICATION mode is passed together with the provider, whose invoke returns
        // JsonNullSerializer.INSTANCE when the lazy value is first read.
        lazyWithMode = LazyFactory.lazyWithMode(LazyInitMode.PUBLICATION, JsonNullSerializerProvider.instance);
        serializerLazy = lazyWithMode;
    }

    @Override
    public String getText() {
        return nullLiteral;
    }

    public final ModelDescriptor getSerializerInstance() {
        return (ModelDescriptor) serializerLazy.getValue();
    }

    @NotNull
    public final ModelDescriptor serializer() {
        return getSerializerInstance();
    }
}

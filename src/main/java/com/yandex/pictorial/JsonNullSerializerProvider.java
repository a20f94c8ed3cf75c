/*
 * Singleton used as the lazy serializer initializer for JsonNull; each invoke returns the shared
 * JsonNullSerializer.INSTANCE.
 */
package com.yandex.pictorial;

public final class JsonNullSerializerProvider extends LambdaBase implements ValueProvider {
    public static final JsonNullSerializerProvider instance = new JsonNullSerializerProvider();

    public JsonNullSerializerProvider() {
        super(0);
    }

    @Override
    public final ModelDescriptor invoke() {
        return JsonNullSerializer.INSTANCE;
    }
}

package com.yandex.pictorial;

// kotlinx.serialization's JsonPrimitive(String): a quoted string literal.
public final class PrimitiveFactory {
    private PrimitiveFactory() {
    }

    public static StringValue fromString(String value) {
        return new TextBody(value, true, null);
    }
}

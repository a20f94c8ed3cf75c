package com.yandex.pictorial;

import kotlin.reflect.KType;

// A type TypeFactoryKt finds a serializer for (kotlin's KType).
public interface ModelType extends KType {
}

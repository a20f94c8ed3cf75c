package com.yandex.pictorial;

import kotlin.reflect.KType;

// A type argument whose classifier the type factories read (kotlin's KType).
public interface TypeReference extends KType {
    @Override
    TypeClassifier getClassifier();
}

package com.yandex.pictorial;

import kotlin.reflect.KClassifier;

// The classifier of a TypeReference (kotlin's KClassifier).
public interface TypeClassifier extends KClassifier {
}

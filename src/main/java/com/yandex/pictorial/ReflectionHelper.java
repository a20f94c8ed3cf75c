package com.yandex.pictorial;

// Kotlin's Reflection.property1: without kotlin-reflect the reference is its own reflected form.
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static DeclarationDescriptor getProperty(ReflectiveProperty property) {
        return property;
    }
}

package com.yandex.pictorial;

// A property as the reflection copies see it (Kotlin's KProperty).
public interface Property extends ExtendedProperty {
    interface Getter {
    }
}

package com.yandex.pictorial;

// A property that can also be written on a receiver (Kotlin's KMutableProperty1).
public interface ExtendedMutableProperty extends ReadableProperty {
    interface ExtendedSetter extends ExtendedCallback {
    }

    ExtendedSetter getSetter();
}

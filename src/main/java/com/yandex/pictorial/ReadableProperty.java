package com.yandex.pictorial;

// A property read from a receiver (Kotlin's KProperty1), as ExtendedMutableProperty extends it.
public interface ReadableProperty extends ExtendedProperty, ValueInvoker {
    interface Getter extends ExtendedProperty.ExtendedPropertyMarker {
    }

    Getter getGetter();

    Object get(Object receiver);

    Object getDelegate(Object receiver);
}

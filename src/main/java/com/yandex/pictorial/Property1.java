package com.yandex.pictorial;

// A property read from a receiver (Kotlin's KProperty1): calling it with the receiver reads the value.
public interface Property1 extends Property, ValueInvoker {
    interface Getter extends Property.Getter {
    }

    Getter getGetter();

    Object get(Object receiver);

    Object getDelegate(Object receiver);
}

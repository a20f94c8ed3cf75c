package com.yandex.pictorial;

import java.lang.ref.SoftReference;

// A softly held value that is computed again once cleared (kotlinx.serialization's MutableSoftReference).
public class SoftValueHolder {
    public volatile SoftReference<Object> reference = new SoftReference<>(null);

    public synchronized Object getOrSet(ValueProvider factory) {
        Object value = reference.get();
        if (value != null) {
            return value;
        }
        value = factory.invoke();
        reference = new SoftReference<>(value);
        return value;
    }
}
